package storage

import android.net.Uri
import androidx.core.content.FileProvider
import app.base.BaseApplication
import java.io.File

/** A content Uri, granted through the app's FileProvider, for the file name in the directory dir. */
fun getUriForFile(dir: String, name: String, authority: String): Uri =
    FileProvider.getUriForFile(BaseApplication.instance, authority, File(dir, name))
