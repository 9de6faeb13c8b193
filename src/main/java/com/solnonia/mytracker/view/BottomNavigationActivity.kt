package com.solnonia.mytracker.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgument
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.viewbinding.ViewBindings
import app.binding.WearerSectionBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.security.prefs.EncryptedPrefDelegate
import support.DialogButtonCallback
import app.listener.NavItemSelectedListener

class BottomNavigationActivity : BaseActivity() {

    lateinit var binding: WearerSectionBinding

    // 記錄使用者想要進入的頁面
    var startPage = 0
    var hyperlinkUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_bottom_navigation, null, false)
        val root = view as ConstraintLayout
        val bottomNavView: BottomNavigationView? = ViewBindings.findChildViewById(view, R.id.navView)
        if (bottomNavView == null) {
            val resourceName = view.resources.getResourceName(R.id.navView)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = WearerSectionBinding(root, root, bottomNavView, 0)
        setContentView(binding.root)
        //接收
        startPage = intent.getIntExtra("StartPage", R.id.navigation_map)
        // A missing extra becomes the string "null" in the template, and that is what the check
        // below tests for. A URL that is literally "null" is treated as absent too.
        hyperlinkUrl = "${intent.getStringExtra("hyperlinkUrl")}"

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        // 步驟 2: 從 NavHostFragment 中取得 NavController。
        val navController = navHostFragment.navController

        // 步驟 3: 載入 NavController Graph
        val navGraph = navController.navInflater.inflate(R.navigation.mobile_navigation)


        // With no devices the graph always opens on news and ignores StartPage. Otherwise
        // StartPage must be a destination ID in mobile_navigation.
        if(DeviceDataStore.loginByPhoneNumberData.devices.size == 0) {
            navGraph.setStartDestination(R.id.navigation_news)
        } else{
            navGraph.setStartDestination(startPage)
        }

        // 有傳入連結時，作為 "url" 參數的預設值
        val urlArgument = NavArgument.Builder()
        if (hyperlinkUrl != "null") {
            urlArgument.setDefaultValue(hyperlinkUrl)
            navGraph.addArgument("url", urlArgument.build())
        }
        // Set only after the start destination and url argument are configured, so the graph takes
        // effect with them.
        navController.setGraph(navGraph, null)

        val navView: BottomNavigationView = binding.navView
        navView.setupWithNavController(navController)

        if(DeviceDataStore.loginByPhoneNumberData.devices.size == 0) {
            // Must come after setupWithNavController. Setting this listener replaces the one that
            // call installed, so tab taps go through NavItemSelectedListener.
            binding.navView.setOnNavigationItemSelectedListener (NavItemSelectedListener(this,navController,0))

        } else{

            binding.navView.setOnNavigationItemSelectedListener (NavItemSelectedListener(this,navController,1))
        }

        // Stored in encrypted preferences, with a default of 0. The news badge shows when nothing
        // is stored yet or the server news time is newer, and assigning the property saves the new
        // time. Example: stored 100 and update time 150 give a badge and store 150. With 150
        // stored, the next launch shows no badge.
        var newsTimestampPer: Long by EncryptedPrefDelegate("KEY_NEWS_TIMESTAMP", 0L)
        val time = newsTimestampPer
        // 新聞有更新時，在新聞分頁顯示提示徽章
        if(newsTimestampPer == 0L || DeviceDataStore.appUpgradeVersionData.newsUpdateTime > newsTimestampPer) {
            val badgeId = R.id.navigation_news
            val badgeDrawable = binding.navView.getOrCreateBadge(badgeId)
            val orangeColor = resources.getColor(R.color.orange, null)
            badgeDrawable.backgroundColor = orangeColor
            newsTimestampPer = DeviceDataStore.appUpgradeVersionData.newsUpdateTime
        }

        //如果使用者的通知權限沒開啟，顯示提示對話框
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
        {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions never
            // show this prompt.
            val dialog = ConfirmDialog()
            dialog.showOneButton(this, resources.getString(R.string.text_open_permission_notification), resources.getString(R.string.dialog_done_text), DialogButtonCallback(dialog, this, 0),false,"TYPE_MAIL")

        }


    }

}
