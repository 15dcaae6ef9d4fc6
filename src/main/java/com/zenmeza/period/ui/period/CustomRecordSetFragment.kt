/*
 * Builds the record-settings screen from three groups of item keys, showing one row per key that
 * has a feed type. Rows in the custom options group are plain titles, while rows in the other two
 * groups get a switch. Each switch writes into a RecordItemSetting read from the settings store
 * when the screen opens. Pressing back saves that object, writes it back to the store and posts an
 * event before the screen closes.
 */
package com.zenmeza.period.ui.period

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.meltatec.hayaa.R
import com.zenmeza.beautytouch.widget.CellView
import com.zenmeza.period.base.App
import com.zenmeza.period.data.helper.RecordItemSetting
import com.zenmeza.period.data.helper.UserSettingStore
import com.zenmeza.period.ui.UnusedEventR
import com.zenmeza.period.ui.record.FeedTypeProvider
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_custom_setting_layout.*
import unnamed.BaseTitleBarFragment
import com.hwangjr.rxbus.RxBus
import java.time.LocalDate
import unnamed.UserHelper

class CustomRecordSetFragment : BaseTitleBarFragment() {
    @JvmField
    @Inject
    var helper: UserHelper? = null
    @Inject
    lateinit var mRemoteUserSettingHelper: UserSettingStore
    @Inject
    lateinit var mFeedTypesHelper: FeedTypeProvider

    /**
     * Null until setupOptionViews runs. The switch listeners then change it in memory, and only
     * onBack saves it.
     */
    private var itemSetting: RecordItemSetting? = null

    /**
     * The lowercase constant names are the item keys themselves, taken through .name, so renaming
     * a constant changes the key used for lookups and stored status.
     */
    private enum class SettingItem {
        emotion, blood_flow, daily_note, sex_life, secretions, symptom, weight, water_drink, temperature, calorie, ovulation_paper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated reads the lateinit helpers; reading
        // them earlier would throw.
        App.getReportManager().getAppComponent().inject(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's back arrow goes through onBack, so leaving by the toolbar also stores the
        // settings.
        toolbar.setNavigationOnClickListener { onBack() }
        setupOptionViews()
    }


    private fun setupOptionViews() {
        itemSetting = mRemoteUserSettingHelper.getSetting(RecordItemSetting::class.java)
        // Falls back to a default RecordItemSetting when the store returns none, so the switches
        // always have an object to write into.
        if (itemSetting == null) {
            itemSetting = RecordItemSetting()
        }
        setTitleRes(R.string.record_custom_setting)
        // The order of the names sets the order of the rows in each container.
        addOptionViews(
            llCustomOptionContainer,
            SettingItem.weight.name, SettingItem.water_drink.name, SettingItem.symptom.name,
            SettingItem.emotion.name)
        addOptionViews(
            llPregnantRecordContainer,
            SettingItem.ovulation_paper.name, SettingItem.temperature.name, SettingItem.sex_life.name)

        addOptionViews(
            llNormalRecordContainer,
            SettingItem.calorie.name, SettingItem.secretions.name, SettingItem.daily_note.name)
    }

    override fun onBack(): Boolean {
        if (itemSetting != null) {
            itemSetting!!.save()
        }
        mRemoteUserSettingHelper.putSetting(itemSetting, RecordItemSetting::class.java)
        // Subscribers registered for this tag are told that the record settings may have changed.
        RxBus.get().post(
            "event_period_record_set",
            UnusedEventR()
        )
        close()
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.activity_custom_setting_layout, container, false)
    }

    override fun getScreenName(): String {
        return "CustomRecordSet"
    }

    /**
     * Adds one CellView per name that has a feed type, titled with the feed type's remark.
     */
    private fun addOptionViews(container: LinearLayout, vararg itemNames: String) {
        // If the fragment is detached, no rows are added.
        val context = context ?: return
        for (i in itemNames.indices) {
            // A name with no matching feed type gets no row.
            val feedType = mFeedTypesHelper.findFeedType(itemNames[i]) ?: continue
            val optionView = CellView(context)
            optionView.setCellTitle(feedType.remark)
            // Items outside the custom option container get an on/off switch
            if (!(llCustomOptionContainer === container)) {
                optionView.setSwitchVisible(View.VISIBLE)
                optionView.setIsSwitchOn(
                    RecordItemSetting.getItemStatus(itemSetting?.customSettingBean, itemNames[i]))
                // Each listener keeps its own item name. A toggle only changes itemSetting;
                // nothing is stored until onBack.
                optionView.setOnCellSwitchChangeListener { _: CompoundButton?, isChecked: Boolean ->
                    itemSetting?.setItemStatus(
                        itemNames[i], isChecked
                    )
                }
            }
            container.addView(optionView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Puts the date into the arguments under the key "date".
         */
        fun newInstance(localDate: LocalDate): CustomRecordSetFragment {
            val bundle = Bundle()
            bundle.putSerializable("date", localDate)
            val fragment = CustomRecordSetFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
