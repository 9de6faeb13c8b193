/*
 * Start screen of a Bluetooth check whose title and next step depend on the page type passed in
 * the intent. With no page type, the check click opens the next class waiting in
 * AppSetup.retryClassQueue. With a page type, it passes the page type and product id on to
 * CheckPhoneBLEActivity. In both cases this activity finishes after starting the next one, and the
 * back icon goes to a ClickDispatcher with code 3.
 */
package com.solnonia.mytracker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.factory.ClickDispatcher
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import com.solnonia.myangel.R
import com.solnonia.myangel.databinding.ActivityCheckDeviceBleBinding

class CheckDeviceBLEActivity : BaseActivity() {

    lateinit var binding : ActivityCheckDeviceBleBinding

    var deviceProductId = ""
    var pageType : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityCheckDeviceBleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //取得bundle裡面的device data
        val bundle = intent.extras
        if(bundle!=null)
        {
            // The page type is read only when a product id is present; without one, both fields
            // stay empty and the click falls to the retry queue.
            if(bundle.getString(PROD_ID) == null) {

                deviceProductId = ""
            }else{

                deviceProductId = bundle.getString(PROD_ID).toString()
                // toString on a null extra gives "null", so a product id without a page type
                // yields pageType "null". That value gets the default title and, since it is not
                // empty, still leads to CheckPhoneBLEActivity.
                pageType = bundle.getString(PAGE_TYPE).toString()

            }
        }

        // Unknown values get the same set-device title as PAGE_CHANGE_DEVICE.
        if(pageType == PAGE_CHANGE_DEVICE){

            binding.clActionBar.titleText.setText(R.string.title_set_device)
        }
        else if (pageType == PAGE_UPGRADE_DEVICE)
        {
            binding.clActionBar.titleText.setText(R.string.title_upgrade_file_check)
        }else{
            binding.clActionBar.titleText.setText(R.string.title_set_device)
        }

        binding.clActionBar.backIcon.isVisible = true
        binding.clActionBar.backIcon.setOnClickListener(ClickDispatcher(3,this))

    }

    fun clickBLECheck(view: View)
    {
        if(pageType =="")
        {
            // peek checks the queue before poll removes the class; on an empty queue the click
            // does nothing and this screen stays open.
            if(AppSetup.retryClassQueue.peek()!=null){
                val intent = Intent()
                intent.setClass(this,AppSetup.retryClassQueue.poll())
                startActivity(intent)
                finish()

            }


        }else{

            val intent = Intent()
            intent.setClass(this, CheckPhoneBLEActivity::class.java)
            intent.putExtra(PAGE_TYPE,pageType)
            intent.putExtra(PROD_ID,deviceProductId)
            startActivity(intent)
            finish()

        }

    }

    /**
     * PAGE_TYPE and PROD_ID are the extra keys used both to read this screen's input and to write
     * the extras for CheckPhoneBLEActivity.
     */
    companion object {

        const val PAGE_TYPE = "PageType"
        const val PROD_ID = "device_product_id"


        const val PAGE_CHANGE_DEVICE = "ChangeDevice"
        const val PAGE_UPGRADE_DEVICE = "UpgradeDevice"

    }
}
