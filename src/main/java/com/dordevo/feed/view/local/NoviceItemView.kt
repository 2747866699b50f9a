/*
 * Renders one novice mission row. setData fills in the point value and a name chosen by the app
 * language. The go button reads a redirect type and value out of the mission's missionUrl JSON and
 * hands them to ProviderHub.dispatchRedirect.
 */
package com.dordevo.feed.view.local

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.point.point.Mission
import com.draledor.common.tools.LanguageUtils
import app.feed.binding.TaskItemBinding
import common.json.JsonParser
import router.ProviderHub
import skin.support.widget.SkinCompatFrameLayout

@Instrumented
class NoviceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding:TaskItemBinding

    init {
        initView()
    }

    private fun initView(){
        binding = TaskItemBinding.inflate(LayoutInflater.from(context),this,true)

    }


    /**
     * Traditional Chinese uses nameTc, while Simplified Chinese and every other language use name.
     */
    private fun getMissionName(data:Mission?):String?{

        if(LanguageUtils.isSimplifiedChineseSelected()){
            return data?.name
        }

        if(LanguageUtils.isTraditionalChineseSelected()){
            return data?.nameTc
        }

        return data?.name
    }

    fun setData(data:Mission?){

        // A null mission or a null point shows an empty string rather than the text "null".
        val fractionStr = data?.point?.toString()?:""
        binding.tvTaskFraction.text = fractionStr

        binding.tvTaskTitle.text = getMissionName(data)

        binding.tvGo.setOnClickListener {
            // missionUrl is parsed on each click, not at bind time, so the two redirect keys are
            // read from whatever the mission held when it was bound.
            val urlObject: JSONObject = JsonParser.parseObject(data?.missionUrl)
            val type = urlObject.getString("communityNoviceMissionRedirectType")
            val value = urlObject.getString("communityNoviceMissionRedirectValue")

            ProviderHub.dispatchRedirect(context,type,value)
        }

    }
}
