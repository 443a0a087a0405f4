package com.quatator.robotlife;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.databinding.ActivityAccountManagerBindingImpl;
import com.quatator.robotlife.databinding.ActivityAddHomeBindingImpl;
import com.quatator.robotlife.databinding.ActivityAlterPasswordBindingImpl;
import com.quatator.robotlife.databinding.ActivityAppUpgradeBindingImpl;
import com.quatator.robotlife.databinding.ActivityBackWashingIntervalBindingImpl;
import com.quatator.robotlife.databinding.ActivityBindRobotBindingImpl;
import com.quatator.robotlife.databinding.ActivityBindSweepRobotBindingImpl;
import com.quatator.robotlife.databinding.ActivityCancelAccountBindingImpl;
import com.quatator.robotlife.databinding.ActivityCancelAccountVerifyBindingImpl;
import com.quatator.robotlife.databinding.ActivityColorSurveyBindingImpl;
import com.quatator.robotlife.databinding.ActivityConnectBindingImpl;
import com.quatator.robotlife.databinding.ActivityCustomerCenterBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceBindControlBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceBindProcessBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceBindSuccessBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceDetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceListBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceM1DetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceManualOperationBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceMopFloorDetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceN3DetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceNetDemoBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceNoDisturbBindingImpl;
import com.quatator.robotlife.databinding.ActivityDevicePetWaterDetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityDevicePetWaterFilterBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceT1MapManagementActivityBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceUpgradeBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceVideoPlayBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceVolumeControlBindingImpl;
import com.quatator.robotlife.databinding.ActivityDeviceWelcomeBindingImpl;
import com.quatator.robotlife.databinding.ActivityEnterpriceWechatBindingImpl;
import com.quatator.robotlife.databinding.ActivityErrorBindingImpl;
import com.quatator.robotlife.databinding.ActivityFaultInfoBindingImpl;
import com.quatator.robotlife.databinding.ActivityForeignGuideBindingImpl;
import com.quatator.robotlife.databinding.ActivityHistoryClearRecordDetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityHistoryClearRecordListBindingImpl;
import com.quatator.robotlife.databinding.ActivityHistoryMopFloorRecordDetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityHomeBgBindingImpl;
import com.quatator.robotlife.databinding.ActivityHomeDetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityHomeListBindingImpl;
import com.quatator.robotlife.databinding.ActivityHomeMemberBindingImpl;
import com.quatator.robotlife.databinding.ActivityInviteEmailShowBindingImpl;
import com.quatator.robotlife.databinding.ActivityLoadH5BindingImpl;
import com.quatator.robotlife.databinding.ActivityLoginBindingImpl;
import com.quatator.robotlife.databinding.ActivityMainBindingImpl;
import com.quatator.robotlife.databinding.ActivityMapEditCommonBindingImpl;
import com.quatator.robotlife.databinding.ActivityMapManagementBindingImpl;
import com.quatator.robotlife.databinding.ActivityMapManagementDetailBindingImpl;
import com.quatator.robotlife.databinding.ActivityMapManagementNewBindingImpl;
import com.quatator.robotlife.databinding.ActivityMapSetttigEditCleanLaserBindingImpl;
import com.quatator.robotlife.databinding.ActivityMopFloorPartitionEditBindingImpl;
import com.quatator.robotlife.databinding.ActivityMopFloorPartitionEditNewBindingImpl;
import com.quatator.robotlife.databinding.ActivityNewManualOperationBindingImpl;
import com.quatator.robotlife.databinding.ActivityOperationGuidelineBindingImpl;
import com.quatator.robotlife.databinding.ActivityProblemFeedbackBindingImpl;
import com.quatator.robotlife.databinding.ActivityProductGuideBindingImpl;
import com.quatator.robotlife.databinding.ActivityProductList2BindingImpl;
import com.quatator.robotlife.databinding.ActivityProductList3BindingImpl;
import com.quatator.robotlife.databinding.ActivityProductListBindingImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingDeImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingEnImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingEsImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingFrImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingItImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingJaImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingPtImpl;
import com.quatator.robotlife.databinding.ActivityRegisterBindingZhRCNImpl;
import com.quatator.robotlife.databinding.ActivityRetrievePasswordBindingImpl;
import com.quatator.robotlife.databinding.ActivityRobotPetWaterAnalysisBindingImpl;
import com.quatator.robotlife.databinding.ActivityRobotPetWaterSettingBindingImpl;
import com.quatator.robotlife.databinding.ActivityRobotSettingBindingImpl;
import com.quatator.robotlife.databinding.ActivityRobotSettingNewBindingImpl;
import com.quatator.robotlife.databinding.ActivitySelectCountryOrLanguageBindingImpl;
import com.quatator.robotlife.databinding.ActivitySelectOptionBindingImpl;
import com.quatator.robotlife.databinding.ActivitySplashBindingImpl;
import com.quatator.robotlife.databinding.ActivityTimingTaskBindingImpl;
import com.quatator.robotlife.databinding.ActivityTimingTaskListBindingImpl;
import com.quatator.robotlife.databinding.ActivityUpdatePasswordBindingImpl;
import com.quatator.robotlife.databinding.ActivityUpdateTextBindingImpl;
import com.quatator.robotlife.databinding.ActivityVoiceFastBindingBindingImpl;
import com.quatator.robotlife.databinding.ActivityWebViewH5ActivityBindingImpl;
import com.quatator.robotlife.databinding.DialogCleaningCustomBindingImpl;
import com.quatator.robotlife.databinding.DialogCustomizedDataViewBindingImpl;
import com.quatator.robotlife.databinding.DialogMapEditTipBindingImpl;
import com.quatator.robotlife.databinding.DialogMapFuncSettingBindingImpl;
import com.quatator.robotlife.databinding.DialogMiddleTipDialogBindingImpl;
import com.quatator.robotlife.databinding.DialogNoDisturbingTimeSettingBindingImpl;
import com.quatator.robotlife.databinding.DialogSelectRegionNameViewBindingImpl;
import com.quatator.robotlife.databinding.FragmentBluetoothSearchBindingImpl;
import com.quatator.robotlife.databinding.FragmentConnectWifiBindingImpl;
import com.quatator.robotlife.databinding.FragmentDistributionNetworkGuideBindingImpl;
import com.quatator.robotlife.databinding.FragmentDistributionNetworkGuideEnBindingImpl;
import com.quatator.robotlife.databinding.FragmentIndexBindingImpl;
import com.quatator.robotlife.databinding.FragmentMineBindingImpl;
import com.quatator.robotlife.databinding.FragmentNotifyBindingImpl;
import com.quatator.robotlife.databinding.FragmentNotifyListBindingImpl;
import com.quatator.robotlife.databinding.FragmentOpenPowerBindingImpl;
import com.quatator.robotlife.databinding.FragmentProductListBindingImpl;
import com.quatator.robotlife.databinding.FragmentWifiHotConfigurationBindingImpl;
import com.quatator.robotlife.databinding.ItemRobotHandleBindingImpl;
import com.quatator.robotlife.databinding.ViewHomeListBindingImpl;
import com.quatator.robotlife.databinding.ViewLabelBindingImpl;
import com.quatator.robotlife.databinding.ViewLebelOppoBindingImpl;
import com.quatator.robotlife.databinding.ViewRobotHandleBindingImpl;
import com.quatator.robotlife.databinding.ViewTimingTaskWheelBindingImpl;
import com.quatator.robotlife.databinding.ViewTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves this module's layouts to their binding implementations. Four tables must stay in step:
 * the LAYOUT_ constants, layoutCodes, the cases in the two group methods, and InnerLayoutIdLookup.
 * A layout missing from layoutCodes makes getDataBinder return null even if a case for it exists.
 * A tag missing from InnerLayoutIdLookup makes getLayoutId return 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 99 without gaps, in alphabetical order of layout name. They never use
   * 0, because 0 is what layoutCodes returns for an unknown resource id. Inserting a layout here
   * shifts every later number by one. That can move an entry across the boundary between 50 and
   * 51, and then its case has to move between createFirstGroupBinding and
   * createSecondGroupBinding.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTMANAGER = 1;

  private static final int LAYOUT_ACTIVITYADDHOME = 2;

  private static final int LAYOUT_ACTIVITYALTERPASSWORD = 3;

  private static final int LAYOUT_ACTIVITYAPPUPGRADE = 4;

  private static final int LAYOUT_ACTIVITYBACKWASHINGINTERVAL = 5;

  private static final int LAYOUT_ACTIVITYBINDROBOT = 6;

  private static final int LAYOUT_ACTIVITYBINDSWEEPROBOT = 7;

  private static final int LAYOUT_ACTIVITYCANCELACCOUNT = 8;

  private static final int LAYOUT_ACTIVITYCANCELACCOUNTVERIFY = 9;

  private static final int LAYOUT_ACTIVITYCOLORSURVEY = 10;

  private static final int LAYOUT_ACTIVITYCONNECT = 11;

  private static final int LAYOUT_ACTIVITYCUSTOMERCENTER = 12;

  private static final int LAYOUT_ACTIVITYDEVICEBINDCONTROL = 13;

  private static final int LAYOUT_ACTIVITYDEVICEBINDPROCESS = 14;

  private static final int LAYOUT_ACTIVITYDEVICEBINDSUCCESS = 15;

  private static final int LAYOUT_ACTIVITYDEVICEDETAIL = 16;

  private static final int LAYOUT_ACTIVITYDEVICELIST = 17;

  private static final int LAYOUT_ACTIVITYDEVICEM1DETAIL = 18;

  private static final int LAYOUT_ACTIVITYDEVICEMANUALOPERATION = 19;

  private static final int LAYOUT_ACTIVITYDEVICEMOPFLOORDETAIL = 20;

  private static final int LAYOUT_ACTIVITYDEVICEN3DETAIL = 21;

  private static final int LAYOUT_ACTIVITYDEVICENETDEMO = 22;

  private static final int LAYOUT_ACTIVITYDEVICENODISTURB = 23;

  private static final int LAYOUT_ACTIVITYDEVICEPETWATERDETAIL = 24;

  private static final int LAYOUT_ACTIVITYDEVICEPETWATERFILTER = 25;

  private static final int LAYOUT_ACTIVITYDEVICET1MAPMANAGEMENTACTIVITY = 26;

  private static final int LAYOUT_ACTIVITYDEVICEUPGRADE = 27;

  private static final int LAYOUT_ACTIVITYDEVICEVIDEOPLAY = 28;

  private static final int LAYOUT_ACTIVITYDEVICEVOLUMECONTROL = 29;

  private static final int LAYOUT_ACTIVITYDEVICEWELCOME = 30;

  private static final int LAYOUT_ACTIVITYENTERPRICEWECHAT = 31;

  private static final int LAYOUT_ACTIVITYERROR = 32;

  private static final int LAYOUT_ACTIVITYFAULTINFO = 33;

  private static final int LAYOUT_ACTIVITYFOREIGNGUIDE = 34;

  private static final int LAYOUT_ACTIVITYHISTORYCLEARRECORDDETAIL = 35;

  private static final int LAYOUT_ACTIVITYHISTORYCLEARRECORDLIST = 36;

  private static final int LAYOUT_ACTIVITYHISTORYMOPFLOORRECORDDETAIL = 37;

  private static final int LAYOUT_ACTIVITYHOMEBG = 38;

  private static final int LAYOUT_ACTIVITYHOMEDETAIL = 39;

  private static final int LAYOUT_ACTIVITYHOMELIST = 40;

  private static final int LAYOUT_ACTIVITYHOMEMEMBER = 41;

  private static final int LAYOUT_ACTIVITYINVITEEMAILSHOW = 42;

  private static final int LAYOUT_ACTIVITYLOADH5 = 43;

  private static final int LAYOUT_ACTIVITYLOGIN = 44;

  private static final int LAYOUT_ACTIVITYMAIN = 45;

  private static final int LAYOUT_ACTIVITYMAPEDITCOMMON = 46;

  private static final int LAYOUT_ACTIVITYMAPMANAGEMENT = 47;

  private static final int LAYOUT_ACTIVITYMAPMANAGEMENTDETAIL = 48;

  private static final int LAYOUT_ACTIVITYMAPMANAGEMENTNEW = 49;

  /**
   * Highest id handled by createFirstGroupBinding, since offset 49 divided by 50 gives group 0.
   */
  private static final int LAYOUT_ACTIVITYMAPSETTTIGEDITCLEANLASER = 50;

  /**
   * Lowest id handled by createSecondGroupBinding, since offset 50 divided by 50 gives group 1.
   */
  private static final int LAYOUT_ACTIVITYMOPFLOORPARTITIONEDIT = 51;

  private static final int LAYOUT_ACTIVITYMOPFLOORPARTITIONEDITNEW = 52;

  private static final int LAYOUT_ACTIVITYNEWMANUALOPERATION = 53;

  private static final int LAYOUT_ACTIVITYOPERATIONGUIDELINE = 54;

  private static final int LAYOUT_ACTIVITYPROBLEMFEEDBACK = 55;

  private static final int LAYOUT_ACTIVITYPRODUCTGUIDE = 56;

  private static final int LAYOUT_ACTIVITYPRODUCTLIST = 57;

  private static final int LAYOUT_ACTIVITYPRODUCTLIST2 = 58;

  private static final int LAYOUT_ACTIVITYPRODUCTLIST3 = 59;

  private static final int LAYOUT_ACTIVITYREGISTER = 60;

  private static final int LAYOUT_ACTIVITYRETRIEVEPASSWORD = 61;

  private static final int LAYOUT_ACTIVITYROBOTPETWATERANALYSIS = 62;

  private static final int LAYOUT_ACTIVITYROBOTPETWATERSETTING = 63;

  private static final int LAYOUT_ACTIVITYROBOTSETTING = 64;

  private static final int LAYOUT_ACTIVITYROBOTSETTINGNEW = 65;

  private static final int LAYOUT_ACTIVITYSELECTCOUNTRYORLANGUAGE = 66;

  private static final int LAYOUT_ACTIVITYSELECTOPTION = 67;

  private static final int LAYOUT_ACTIVITYSPLASH = 68;

  private static final int LAYOUT_ACTIVITYTIMINGTASK = 69;

  private static final int LAYOUT_ACTIVITYTIMINGTASKLIST = 70;

  private static final int LAYOUT_ACTIVITYUPDATEPASSWORD = 71;

  private static final int LAYOUT_ACTIVITYUPDATETEXT = 72;

  private static final int LAYOUT_ACTIVITYVOICEFASTBINDING = 73;

  private static final int LAYOUT_ACTIVITYWEBVIEWH5ACTIVITY = 74;

  private static final int LAYOUT_DIALOGCLEANINGCUSTOM = 75;

  private static final int LAYOUT_DIALOGCUSTOMIZEDDATAVIEW = 76;

  private static final int LAYOUT_DIALOGMAPEDITTIP = 77;

  private static final int LAYOUT_DIALOGMAPFUNCSETTING = 78;

  private static final int LAYOUT_DIALOGMIDDLETIPDIALOG = 79;

  private static final int LAYOUT_DIALOGNODISTURBINGTIMESETTING = 80;

  private static final int LAYOUT_DIALOGSELECTREGIONNAMEVIEW = 81;

  private static final int LAYOUT_FRAGMENTBLUETOOTHSEARCH = 82;

  private static final int LAYOUT_FRAGMENTCONNECTWIFI = 83;

  private static final int LAYOUT_FRAGMENTDISTRIBUTIONNETWORKGUIDE = 84;

  private static final int LAYOUT_FRAGMENTDISTRIBUTIONNETWORKGUIDEEN = 85;

  private static final int LAYOUT_FRAGMENTINDEX = 86;

  private static final int LAYOUT_FRAGMENTMINE = 87;

  private static final int LAYOUT_FRAGMENTNOTIFY = 88;

  private static final int LAYOUT_FRAGMENTNOTIFYLIST = 89;

  private static final int LAYOUT_FRAGMENTOPENPOWER = 90;

  private static final int LAYOUT_FRAGMENTPRODUCTLIST = 91;

  private static final int LAYOUT_FRAGMENTWIFIHOTCONFIGURATION = 92;

  private static final int LAYOUT_ITEMROBOTHANDLE = 93;

  private static final int LAYOUT_VIEWHOMELIST = 94;

  private static final int LAYOUT_VIEWLABEL = 95;

  private static final int LAYOUT_VIEWLEBELOPPO = 96;

  private static final int LAYOUT_VIEWROBOTHANDLE = 97;

  private static final int LAYOUT_VIEWTIMINGTASKWHEEL = 98;

  /**
   * Highest local id. Its offset of 98 keeps it in group 1.
   */
  private static final int LAYOUT_VIEWTITLE = 99;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The capacity of 99 matches
   * the number of LAYOUT_ constants. It is only an initial size, so adding an entry grows the
   * array rather than failing.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(99);

  static {
    // Every put pairs one resource id with one local id. Putting the same resource id twice would
    // keep only the last value, so each layout must appear exactly once.
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_account_manager, LAYOUT_ACTIVITYACCOUNTMANAGER);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_add_home, LAYOUT_ACTIVITYADDHOME);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_alter_password, LAYOUT_ACTIVITYALTERPASSWORD);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_app_upgrade, LAYOUT_ACTIVITYAPPUPGRADE);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_back_washing_interval, LAYOUT_ACTIVITYBACKWASHINGINTERVAL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_bind_robot, LAYOUT_ACTIVITYBINDROBOT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_bind_sweep_robot, LAYOUT_ACTIVITYBINDSWEEPROBOT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_cancel_account, LAYOUT_ACTIVITYCANCELACCOUNT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_cancel_account_verify, LAYOUT_ACTIVITYCANCELACCOUNTVERIFY);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_color_survey, LAYOUT_ACTIVITYCOLORSURVEY);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_connect, LAYOUT_ACTIVITYCONNECT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_customer_center, LAYOUT_ACTIVITYCUSTOMERCENTER);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_bind_control, LAYOUT_ACTIVITYDEVICEBINDCONTROL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_bind_process, LAYOUT_ACTIVITYDEVICEBINDPROCESS);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_bind_success, LAYOUT_ACTIVITYDEVICEBINDSUCCESS);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_detail, LAYOUT_ACTIVITYDEVICEDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_list, LAYOUT_ACTIVITYDEVICELIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_m1_detail, LAYOUT_ACTIVITYDEVICEM1DETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_manual_operation, LAYOUT_ACTIVITYDEVICEMANUALOPERATION);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_mop_floor_detail, LAYOUT_ACTIVITYDEVICEMOPFLOORDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_n3_detail, LAYOUT_ACTIVITYDEVICEN3DETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_net_demo, LAYOUT_ACTIVITYDEVICENETDEMO);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_no_disturb, LAYOUT_ACTIVITYDEVICENODISTURB);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_pet_water_detail, LAYOUT_ACTIVITYDEVICEPETWATERDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_pet_water_filter, LAYOUT_ACTIVITYDEVICEPETWATERFILTER);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_t1_map_management_activity, LAYOUT_ACTIVITYDEVICET1MAPMANAGEMENTACTIVITY);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_upgrade, LAYOUT_ACTIVITYDEVICEUPGRADE);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_video_play, LAYOUT_ACTIVITYDEVICEVIDEOPLAY);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_volume_control, LAYOUT_ACTIVITYDEVICEVOLUMECONTROL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_device_welcome, LAYOUT_ACTIVITYDEVICEWELCOME);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_enterprice_wechat, LAYOUT_ACTIVITYENTERPRICEWECHAT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_error, LAYOUT_ACTIVITYERROR);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_fault_info, LAYOUT_ACTIVITYFAULTINFO);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_foreign_guide, LAYOUT_ACTIVITYFOREIGNGUIDE);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_history_clear_record_detail, LAYOUT_ACTIVITYHISTORYCLEARRECORDDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_history_clear_record_list, LAYOUT_ACTIVITYHISTORYCLEARRECORDLIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_history_mop_floor_record_detail, LAYOUT_ACTIVITYHISTORYMOPFLOORRECORDDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_home_bg, LAYOUT_ACTIVITYHOMEBG);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_home_detail, LAYOUT_ACTIVITYHOMEDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_home_list, LAYOUT_ACTIVITYHOMELIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_home_member, LAYOUT_ACTIVITYHOMEMEMBER);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_invite_email_show, LAYOUT_ACTIVITYINVITEEMAILSHOW);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_load_h5, LAYOUT_ACTIVITYLOADH5);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_map_edit_common, LAYOUT_ACTIVITYMAPEDITCOMMON);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_map_management, LAYOUT_ACTIVITYMAPMANAGEMENT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_map_management_detail, LAYOUT_ACTIVITYMAPMANAGEMENTDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_map_management_new, LAYOUT_ACTIVITYMAPMANAGEMENTNEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_map_setttig_edit_clean_laser, LAYOUT_ACTIVITYMAPSETTTIGEDITCLEANLASER);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_mop_floor_partition_edit, LAYOUT_ACTIVITYMOPFLOORPARTITIONEDIT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_mop_floor_partition_edit_new, LAYOUT_ACTIVITYMOPFLOORPARTITIONEDITNEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_new_manual_operation, LAYOUT_ACTIVITYNEWMANUALOPERATION);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_operation_guideline, LAYOUT_ACTIVITYOPERATIONGUIDELINE);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_problem_feedback, LAYOUT_ACTIVITYPROBLEMFEEDBACK);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_product_guide, LAYOUT_ACTIVITYPRODUCTGUIDE);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_product_list, LAYOUT_ACTIVITYPRODUCTLIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_product_list_2, LAYOUT_ACTIVITYPRODUCTLIST2);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_product_list_3, LAYOUT_ACTIVITYPRODUCTLIST3);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_retrieve_password, LAYOUT_ACTIVITYRETRIEVEPASSWORD);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_robot_pet_water_analysis, LAYOUT_ACTIVITYROBOTPETWATERANALYSIS);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_robot_pet_water_setting, LAYOUT_ACTIVITYROBOTPETWATERSETTING);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_robot_setting, LAYOUT_ACTIVITYROBOTSETTING);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_robot_setting_new, LAYOUT_ACTIVITYROBOTSETTINGNEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_select_country_or_language, LAYOUT_ACTIVITYSELECTCOUNTRYORLANGUAGE);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_select_option, LAYOUT_ACTIVITYSELECTOPTION);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_timing_task, LAYOUT_ACTIVITYTIMINGTASK);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_timing_task_list, LAYOUT_ACTIVITYTIMINGTASKLIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_update_password, LAYOUT_ACTIVITYUPDATEPASSWORD);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_update_text, LAYOUT_ACTIVITYUPDATETEXT);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_voice_fast_binding, LAYOUT_ACTIVITYVOICEFASTBINDING);
    layoutCodes.put(com.quatator.robotlife.R.layout.activity_web_view_h5_activity, LAYOUT_ACTIVITYWEBVIEWH5ACTIVITY);
    layoutCodes.put(com.quatator.robotlife.R.layout.dialog_cleaning_custom, LAYOUT_DIALOGCLEANINGCUSTOM);
    layoutCodes.put(com.quatator.robotlife.R.layout.dialog_customized_data_view, LAYOUT_DIALOGCUSTOMIZEDDATAVIEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.dialog_map_edit_tip, LAYOUT_DIALOGMAPEDITTIP);
    layoutCodes.put(com.quatator.robotlife.R.layout.dialog_map_func_setting, LAYOUT_DIALOGMAPFUNCSETTING);
    layoutCodes.put(com.quatator.robotlife.R.layout.dialog_middle_tip_dialog, LAYOUT_DIALOGMIDDLETIPDIALOG);
    layoutCodes.put(com.quatator.robotlife.R.layout.dialog_no_disturbing_time_setting, LAYOUT_DIALOGNODISTURBINGTIMESETTING);
    layoutCodes.put(com.quatator.robotlife.R.layout.dialog_select_region_name_view, LAYOUT_DIALOGSELECTREGIONNAMEVIEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_bluetooth_search, LAYOUT_FRAGMENTBLUETOOTHSEARCH);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_connect_wifi, LAYOUT_FRAGMENTCONNECTWIFI);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_distribution_network_guide, LAYOUT_FRAGMENTDISTRIBUTIONNETWORKGUIDE);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_distribution_network_guide_en, LAYOUT_FRAGMENTDISTRIBUTIONNETWORKGUIDEEN);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_index, LAYOUT_FRAGMENTINDEX);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_notify, LAYOUT_FRAGMENTNOTIFY);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_notify_list, LAYOUT_FRAGMENTNOTIFYLIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_open_power, LAYOUT_FRAGMENTOPENPOWER);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_product_list, LAYOUT_FRAGMENTPRODUCTLIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.fragment_wifi_hot_configuration, LAYOUT_FRAGMENTWIFIHOTCONFIGURATION);
    layoutCodes.put(com.quatator.robotlife.R.layout.item_robot_handle, LAYOUT_ITEMROBOTHANDLE);
    layoutCodes.put(com.quatator.robotlife.R.layout.view_home_list, LAYOUT_VIEWHOMELIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.view_label, LAYOUT_VIEWLABEL);
    layoutCodes.put(com.quatator.robotlife.R.layout.view_lebel_oppo, LAYOUT_VIEWLEBELOPPO);
    layoutCodes.put(com.quatator.robotlife.R.layout.view_robot_handle, LAYOUT_VIEWROBOTHANDLE);
    layoutCodes.put(com.quatator.robotlife.R.layout.view_timing_task_wheel, LAYOUT_VIEWTIMINGTASKWHEEL);
    layoutCodes.put(com.quatator.robotlife.R.layout.view_title, LAYOUT_VIEWTITLE);
    // The code also inflates these layouts under their short names.
    layoutCodes.put(com.quatator.robotlife.R.layout.a, LAYOUT_ACTIVITYACCOUNTMANAGER);
    layoutCodes.put(com.quatator.robotlife.R.layout.b, LAYOUT_ACTIVITYADDHOME);
    layoutCodes.put(com.quatator.robotlife.R.layout.e, LAYOUT_ACTIVITYBACKWASHINGINTERVAL);
    layoutCodes.put(com.quatator.robotlife.R.layout.f, LAYOUT_ACTIVITYBINDROBOT);
    layoutCodes.put(com.quatator.robotlife.R.layout.g, LAYOUT_ACTIVITYBINDSWEEPROBOT);
    layoutCodes.put(com.quatator.robotlife.R.layout.i, LAYOUT_ACTIVITYCANCELACCOUNTVERIFY);
    layoutCodes.put(com.quatator.robotlife.R.layout.k, LAYOUT_ACTIVITYCONNECT);
    layoutCodes.put(com.quatator.robotlife.R.layout.l, LAYOUT_ACTIVITYCUSTOMERCENTER);
    layoutCodes.put(com.quatator.robotlife.R.layout.m, LAYOUT_ACTIVITYDEVICEBINDCONTROL);
    layoutCodes.put(com.quatator.robotlife.R.layout.n, LAYOUT_ACTIVITYDEVICEBINDPROCESS);
    layoutCodes.put(com.quatator.robotlife.R.layout.o, LAYOUT_ACTIVITYDEVICEBINDSUCCESS);
    layoutCodes.put(com.quatator.robotlife.R.layout.p, LAYOUT_ACTIVITYDEVICEDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.q, LAYOUT_ACTIVITYDEVICELIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.s, LAYOUT_ACTIVITYDEVICEMANUALOPERATION);
    layoutCodes.put(com.quatator.robotlife.R.layout.t, LAYOUT_ACTIVITYDEVICEMOPFLOORDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.u, LAYOUT_ACTIVITYDEVICEN3DETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.v, LAYOUT_ACTIVITYDEVICENETDEMO);
    layoutCodes.put(com.quatator.robotlife.R.layout.w, LAYOUT_ACTIVITYDEVICENODISTURB);
    layoutCodes.put(com.quatator.robotlife.R.layout.x, LAYOUT_ACTIVITYDEVICEPETWATERDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.y, LAYOUT_ACTIVITYDEVICEPETWATERFILTER);
    layoutCodes.put(com.quatator.robotlife.R.layout.z, LAYOUT_ACTIVITYDEVICET1MAPMANAGEMENTACTIVITY);
    layoutCodes.put(com.quatator.robotlife.R.layout.B, LAYOUT_ACTIVITYDEVICEVIDEOPLAY);
    layoutCodes.put(com.quatator.robotlife.R.layout.E, LAYOUT_ACTIVITYENTERPRICEWECHAT);
    layoutCodes.put(com.quatator.robotlife.R.layout.F, LAYOUT_ACTIVITYERROR);
    layoutCodes.put(com.quatator.robotlife.R.layout.G, LAYOUT_ACTIVITYFAULTINFO);
    layoutCodes.put(com.quatator.robotlife.R.layout.J, LAYOUT_ACTIVITYHISTORYCLEARRECORDLIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.L, LAYOUT_ACTIVITYHOMEBG);
    layoutCodes.put(com.quatator.robotlife.R.layout.M, LAYOUT_ACTIVITYHOMEDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.N, LAYOUT_ACTIVITYHOMELIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.O, LAYOUT_ACTIVITYHOMEMEMBER);
    layoutCodes.put(com.quatator.robotlife.R.layout.R, LAYOUT_ACTIVITYLOGIN);
    layoutCodes.put(com.quatator.robotlife.R.layout.U, LAYOUT_ACTIVITYMAPMANAGEMENT);
    layoutCodes.put(com.quatator.robotlife.R.layout.V, LAYOUT_ACTIVITYMAPMANAGEMENTDETAIL);
    layoutCodes.put(com.quatator.robotlife.R.layout.W, LAYOUT_ACTIVITYMAPMANAGEMENTNEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.X, LAYOUT_ACTIVITYMAPSETTTIGEDITCLEANLASER);
    layoutCodes.put(com.quatator.robotlife.R.layout.Z, LAYOUT_ACTIVITYMOPFLOORPARTITIONEDITNEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.b0, LAYOUT_ACTIVITYOPERATIONGUIDELINE);
    layoutCodes.put(com.quatator.robotlife.R.layout.d0, LAYOUT_ACTIVITYPRODUCTGUIDE);
    layoutCodes.put(com.quatator.robotlife.R.layout.i0, LAYOUT_ACTIVITYRETRIEVEPASSWORD);
    layoutCodes.put(com.quatator.robotlife.R.layout.j0, LAYOUT_ACTIVITYROBOTPETWATERANALYSIS);
    layoutCodes.put(com.quatator.robotlife.R.layout.k0, LAYOUT_ACTIVITYROBOTPETWATERSETTING);
    layoutCodes.put(com.quatator.robotlife.R.layout.m0, LAYOUT_ACTIVITYROBOTSETTINGNEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.p0, LAYOUT_ACTIVITYSELECTOPTION);
    layoutCodes.put(com.quatator.robotlife.R.layout.q0, LAYOUT_ACTIVITYSPLASH);
    layoutCodes.put(com.quatator.robotlife.R.layout.r0, LAYOUT_ACTIVITYTIMINGTASK);
    layoutCodes.put(com.quatator.robotlife.R.layout.s0, LAYOUT_ACTIVITYTIMINGTASKLIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.u0, LAYOUT_ACTIVITYUPDATETEXT);
    layoutCodes.put(com.quatator.robotlife.R.layout.w0, LAYOUT_ACTIVITYWEBVIEWH5ACTIVITY);
    layoutCodes.put(com.quatator.robotlife.R.layout.D0, LAYOUT_DIALOGCUSTOMIZEDDATAVIEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.I0, LAYOUT_DIALOGMIDDLETIPDIALOG);
    layoutCodes.put(com.quatator.robotlife.R.layout.N0, LAYOUT_DIALOGSELECTREGIONNAMEVIEW);
    layoutCodes.put(com.quatator.robotlife.R.layout.T0, LAYOUT_FRAGMENTDISTRIBUTIONNETWORKGUIDE);
    layoutCodes.put(com.quatator.robotlife.R.layout.Z0, LAYOUT_FRAGMENTOPENPOWER);
    layoutCodes.put(com.quatator.robotlife.R.layout.P1, LAYOUT_VIEWHOMELIST);
    layoutCodes.put(com.quatator.robotlife.R.layout.Q1, LAYOUT_VIEWLABEL);
    layoutCodes.put(com.quatator.robotlife.R.layout.R1, LAYOUT_VIEWLEBELOPPO);
    layoutCodes.put(com.quatator.robotlife.R.layout.S1, LAYOUT_VIEWROBOTHANDLE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.bgabanner.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.quatator.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // layoutId is an R.layout resource id, not a local id. The lookup converts it to the 1 to 99
    // range used by the switch cases.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // SparseIntArray.get returns 0 for a key it does not hold. Local ids start at 1, so 0 means
    // the layout is not one of this module's. In that case the view is never inspected and the
    // method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout that is in the table but whose root view has no tag is treated as an error rather
      // than "not found". Without the tag, the folder-specific implementation in the switch cannot
      // be chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Local ids start at 1, so subtracting 1 gives a zero-based offset that divides into blocks
      // of exactly 50. For example, LAYOUT_ACTIVITYMAPSETTTIGEDITCLEANLASER is 50, so its offset
      // is 49 and its group is 0. LAYOUT_ACTIVITYMOPFLOORPARTITIONEDIT is 51, so its offset is 50
      // and its group is 1. LAYOUT_VIEWTITLE is 99, so its offset is 98 and its group is still 1.
      int sourceOffset = localizedLayoutId - 1;
      final int previousGroup = sourceOffset / 50;
      // The group number picks which of the two switch methods handles the id. With 99 ids the
      // highest offset is 98, so only groups 0 and 1 can occur. Any id from 101 up would give
      // group 2 and fall out of this switch into the null return below. Each case must sit in the
      // method its number selects. A case placed in the other method is never reached, and that
      // method returns null for it.
      switch(previousGroup) {
        case 0: {
          // From here the tag is known to be non-null. The group methods rely on that only for the
          // text of their exception messages.
          return createFirstGroupBinding(component, view, localizedLayoutId , tag);
        }
        case 1: {
          return createSecondGroupBinding(component, view, localizedLayoutId , tag);
        }
      }
    }
    // Reached for an unknown layout, or for a group number other than 0 or 1.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before index 0 is read; otherwise reading index 0 would
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The same rule applies as for a single view: a layout in
      // the table whose first view has no tag is an error.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag, so callers see a single "not found"
    // result.
    if (tag == null) {
      return 0;
    }
    // The map holds only this module's tags. A tag for any other layout, including those of the
    // modules listed in collectDependencies, returns 0 here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 5 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for local ids 1 to 50. The tag must equal the exact string recorded for
   * that layout. Any other value, including a tag that is not a String, throws
   * IllegalArgumentException, and the message includes the tag received. An id outside 1 to 50
   * falls through to null.
   */
  public final ViewDataBinding createFirstGroupBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYACCOUNTMANAGER: {
        // The constant string sits on the left of equals, so a tag of another type compares false
        // instead of failing on a cast. Every case below follows the same pattern.
        if ("layout/activity_account_manager_0".equals(tag)) {
          return new ActivityAccountManagerBindingImpl(component, view);
        }
        // Reaching this line means the layout is known but its root view carries a different tag.
        // Throwing here keeps a binding class from being built over a view hierarchy it does not
        // describe.
        throw new IllegalArgumentException("The tag for activity_account_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDHOME: {
        if ("layout/activity_add_home_0".equals(tag)) {
          return new ActivityAddHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALTERPASSWORD: {
        if ("layout/activity_alter_password_0".equals(tag)) {
          return new ActivityAlterPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alter_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPUPGRADE: {
        if ("layout/activity_app_upgrade_0".equals(tag)) {
          return new ActivityAppUpgradeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_upgrade is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBACKWASHINGINTERVAL: {
        if ("layout/activity_back_washing_interval_0".equals(tag)) {
          return new ActivityBackWashingIntervalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_back_washing_interval is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINDROBOT: {
        if ("layout/activity_bind_robot_0".equals(tag)) {
          return new ActivityBindRobotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_robot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINDSWEEPROBOT: {
        if ("layout/activity_bind_sweep_robot_0".equals(tag)) {
          return new ActivityBindSweepRobotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_sweep_robot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCANCELACCOUNT: {
        if ("layout/activity_cancel_account_0".equals(tag)) {
          return new ActivityCancelAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCANCELACCOUNTVERIFY: {
        if ("layout/activity_cancel_account_verify_0".equals(tag)) {
          return new ActivityCancelAccountVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cancel_account_verify is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOLORSURVEY: {
        if ("layout/activity_color_survey_0".equals(tag)) {
          return new ActivityColorSurveyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_color_survey is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONNECT: {
        if ("layout/activity_connect_0".equals(tag)) {
          return new ActivityConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_connect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERCENTER: {
        if ("layout/activity_customer_center_0".equals(tag)) {
          return new ActivityCustomerCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEBINDCONTROL: {
        if ("layout/activity_device_bind_control_0".equals(tag)) {
          return new ActivityDeviceBindControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_bind_control is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEBINDPROCESS: {
        if ("layout/activity_device_bind_process_0".equals(tag)) {
          return new ActivityDeviceBindProcessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_bind_process is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEBINDSUCCESS: {
        if ("layout/activity_device_bind_success_0".equals(tag)) {
          return new ActivityDeviceBindSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_bind_success is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEDETAIL: {
        if ("layout/activity_device_detail_0".equals(tag)) {
          return new ActivityDeviceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICELIST: {
        if ("layout/activity_device_list_0".equals(tag)) {
          return new ActivityDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEM1DETAIL: {
        if ("layout/activity_device_m1_detail_0".equals(tag)) {
          return new ActivityDeviceM1DetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_m1_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEMANUALOPERATION: {
        if ("layout/activity_device_manual_operation_0".equals(tag)) {
          return new ActivityDeviceManualOperationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_manual_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEMOPFLOORDETAIL: {
        if ("layout/activity_device_mop_floor_detail_0".equals(tag)) {
          return new ActivityDeviceMopFloorDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_mop_floor_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEN3DETAIL: {
        if ("layout/activity_device_n3_detail_0".equals(tag)) {
          return new ActivityDeviceN3DetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_n3_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICENETDEMO: {
        if ("layout/activity_device_net_demo_0".equals(tag)) {
          return new ActivityDeviceNetDemoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_net_demo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICENODISTURB: {
        if ("layout/activity_device_no_disturb_0".equals(tag)) {
          return new ActivityDeviceNoDisturbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_no_disturb is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEPETWATERDETAIL: {
        if ("layout/activity_device_pet_water_detail_0".equals(tag)) {
          return new ActivityDevicePetWaterDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_pet_water_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEPETWATERFILTER: {
        if ("layout/activity_device_pet_water_filter_0".equals(tag)) {
          return new ActivityDevicePetWaterFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_pet_water_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICET1MAPMANAGEMENTACTIVITY: {
        if ("layout/activity_device_t1_map_management_activity_0".equals(tag)) {
          return new ActivityDeviceT1MapManagementActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_t1_map_management_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEUPGRADE: {
        if ("layout/activity_device_upgrade_0".equals(tag)) {
          return new ActivityDeviceUpgradeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_upgrade is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEVIDEOPLAY: {
        if ("layout/activity_device_video_play_0".equals(tag)) {
          return new ActivityDeviceVideoPlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_video_play is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEVOLUMECONTROL: {
        if ("layout/activity_device_volume_control_0".equals(tag)) {
          return new ActivityDeviceVolumeControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_volume_control is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVICEWELCOME: {
        if ("layout/activity_device_welcome_0".equals(tag)) {
          return new ActivityDeviceWelcomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_welcome is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYENTERPRICEWECHAT: {
        if ("layout/activity_enterprice_wechat_0".equals(tag)) {
          return new ActivityEnterpriceWechatBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enterprice_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYERROR: {
        if ("layout/activity_error_0".equals(tag)) {
          return new ActivityErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_error is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFAULTINFO: {
        if ("layout/activity_fault_info_0".equals(tag)) {
          return new ActivityFaultInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fault_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFOREIGNGUIDE: {
        if ("layout/activity_foreign_guide_0".equals(tag)) {
          return new ActivityForeignGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_foreign_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHISTORYCLEARRECORDDETAIL: {
        if ("layout/activity_history_clear_record_detail_0".equals(tag)) {
          return new ActivityHistoryClearRecordDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_history_clear_record_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHISTORYCLEARRECORDLIST: {
        if ("layout/activity_history_clear_record_list_0".equals(tag)) {
          return new ActivityHistoryClearRecordListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_history_clear_record_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHISTORYMOPFLOORRECORDDETAIL: {
        if ("layout/activity_history_mop_floor_record_detail_0".equals(tag)) {
          return new ActivityHistoryMopFloorRecordDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_history_mop_floor_record_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEBG: {
        if ("layout/activity_home_bg_0".equals(tag)) {
          return new ActivityHomeBgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEDETAIL: {
        if ("layout/activity_home_detail_0".equals(tag)) {
          return new ActivityHomeDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMELIST: {
        if ("layout/activity_home_list_0".equals(tag)) {
          return new ActivityHomeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEMEMBER: {
        if ("layout/activity_home_member_0".equals(tag)) {
          return new ActivityHomeMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITEEMAILSHOW: {
        if ("layout/activity_invite_email_show_0".equals(tag)) {
          return new ActivityInviteEmailShowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_email_show is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOADH5: {
        if ("layout/activity_load_h5_0".equals(tag)) {
          return new ActivityLoadH5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_load_h5 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAPEDITCOMMON: {
        if ("layout/activity_map_edit_common_0".equals(tag)) {
          return new ActivityMapEditCommonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_map_edit_common is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAPMANAGEMENT: {
        if ("layout/activity_map_management_0".equals(tag)) {
          return new ActivityMapManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_map_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAPMANAGEMENTDETAIL: {
        if ("layout/activity_map_management_detail_0".equals(tag)) {
          return new ActivityMapManagementDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_map_management_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAPMANAGEMENTNEW: {
        if ("layout/activity_map_management_new_0".equals(tag)) {
          return new ActivityMapManagementNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_map_management_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAPSETTTIGEDITCLEANLASER: {
        if ("layout/activity_map_setttig_edit_clean_laser_0".equals(tag)) {
          return new ActivityMapSetttigEditCleanLaserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_map_setttig_edit_clean_laser is invalid. Received: " + tag);
      }
    }
    // Ids from the second group also land here if passed directly to this method, because none of
    // them has a case above.
    return null;
  }

  /**
   * Builds the binding for local ids 51 to 99. It has the same tag rules as
   * createFirstGroupBinding: an exact string match builds the binding, a mismatch throws
   * IllegalArgumentException, and an id outside 51 to 99 returns null.
   */
  public final ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYMOPFLOORPARTITIONEDIT: {
        if ("layout/activity_mop_floor_partition_edit_0".equals(tag)) {
          return new ActivityMopFloorPartitionEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mop_floor_partition_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMOPFLOORPARTITIONEDITNEW: {
        if ("layout/activity_mop_floor_partition_edit_new_0".equals(tag)) {
          return new ActivityMopFloorPartitionEditNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mop_floor_partition_edit_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWMANUALOPERATION: {
        if ("layout/activity_new_manual_operation_0".equals(tag)) {
          return new ActivityNewManualOperationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_manual_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOPERATIONGUIDELINE: {
        if ("layout/activity_operation_guideline_0".equals(tag)) {
          return new ActivityOperationGuidelineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_operation_guideline is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROBLEMFEEDBACK: {
        if ("layout/activity_problem_feedback_0".equals(tag)) {
          return new ActivityProblemFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_problem_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTGUIDE: {
        if ("layout/activity_product_guide_0".equals(tag)) {
          return new ActivityProductGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTLIST: {
        if ("layout/activity_product_list_0".equals(tag)) {
          return new ActivityProductListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTLIST2: {
        if ("layout/activity_product_list_2_0".equals(tag)) {
          return new ActivityProductList2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_list_2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTLIST3: {
        if ("layout/activity_product_list_3_0".equals(tag)) {
          return new ActivityProductList3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_list_3 is invalid. Received: " + tag);
      }
      // activity_register has a tag for each resource folder it lives in, and each folder gets its
      // own implementation class. Every check compares the whole tag string and no two tags are
      // equal, so the order of the checks does not change the result. The plain "layout/" folder
      // is just the last one tried. A tag from any folder not listed here falls through to the
      // exception.
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout-es/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingEsImpl(component, view);
        }
        if ("layout-en/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingEnImpl(component, view);
        }
        if ("layout-pt/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingPtImpl(component, view);
        }
        if ("layout-zh-rCN/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingZhRCNImpl(component, view);
        }
        if ("layout-fr/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingFrImpl(component, view);
        }
        if ("layout-it/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingItImpl(component, view);
        }
        if ("layout-ja/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingJaImpl(component, view);
        }
        if ("layout-de/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingDeImpl(component, view);
        }
        // The plain folder's tag is compared last. Because every comparison is an exact match, an
        // unlisted locale folder such as "layout-ko/" is not matched here, so it fails at the
        // exception below.
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        // A tag from any resource folder not checked above ends here, even though getLayoutId may
        // still map that layout name.
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRETRIEVEPASSWORD: {
        if ("layout/activity_retrieve_password_0".equals(tag)) {
          return new ActivityRetrievePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_retrieve_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROBOTPETWATERANALYSIS: {
        if ("layout/activity_robot_pet_water_analysis_0".equals(tag)) {
          return new ActivityRobotPetWaterAnalysisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_robot_pet_water_analysis is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROBOTPETWATERSETTING: {
        if ("layout/activity_robot_pet_water_setting_0".equals(tag)) {
          return new ActivityRobotPetWaterSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_robot_pet_water_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROBOTSETTING: {
        if ("layout/activity_robot_setting_0".equals(tag)) {
          return new ActivityRobotSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_robot_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROBOTSETTINGNEW: {
        if ("layout/activity_robot_setting_new_0".equals(tag)) {
          return new ActivityRobotSettingNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_robot_setting_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTCOUNTRYORLANGUAGE: {
        if ("layout/activity_select_country_or_language_0".equals(tag)) {
          return new ActivitySelectCountryOrLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_country_or_language is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTOPTION: {
        if ("layout/activity_select_option_0".equals(tag)) {
          return new ActivitySelectOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTIMINGTASK: {
        if ("layout/activity_timing_task_0".equals(tag)) {
          return new ActivityTimingTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_timing_task is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTIMINGTASKLIST: {
        if ("layout/activity_timing_task_list_0".equals(tag)) {
          return new ActivityTimingTaskListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_timing_task_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATEPASSWORD: {
        if ("layout/activity_update_password_0".equals(tag)) {
          return new ActivityUpdatePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATETEXT: {
        if ("layout/activity_update_text_0".equals(tag)) {
          return new ActivityUpdateTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOICEFASTBINDING: {
        if ("layout/activity_voice_fast_binding_0".equals(tag)) {
          return new ActivityVoiceFastBindingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_fast_binding is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEBVIEWH5ACTIVITY: {
        if ("layout/activity_web_view_h5_activity_0".equals(tag)) {
          return new ActivityWebViewH5ActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view_h5_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCLEANINGCUSTOM: {
        if ("layout/dialog_cleaning_custom_0".equals(tag)) {
          return new DialogCleaningCustomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cleaning_custom is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCUSTOMIZEDDATAVIEW: {
        if ("layout/dialog_customized_data_view_0".equals(tag)) {
          return new DialogCustomizedDataViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_customized_data_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMAPEDITTIP: {
        if ("layout/dialog_map_edit_tip_0".equals(tag)) {
          return new DialogMapEditTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_map_edit_tip is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMAPFUNCSETTING: {
        if ("layout/dialog_map_func_setting_0".equals(tag)) {
          return new DialogMapFuncSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_map_func_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMIDDLETIPDIALOG: {
        if ("layout/dialog_middle_tip_dialog_0".equals(tag)) {
          return new DialogMiddleTipDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_middle_tip_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNODISTURBINGTIMESETTING: {
        if ("layout/dialog_no_disturbing_time_setting_0".equals(tag)) {
          return new DialogNoDisturbingTimeSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_no_disturbing_time_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTREGIONNAMEVIEW: {
        if ("layout/dialog_select_region_name_view_0".equals(tag)) {
          return new DialogSelectRegionNameViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_region_name_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBLUETOOTHSEARCH: {
        if ("layout/fragment_bluetooth_search_0".equals(tag)) {
          return new FragmentBluetoothSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bluetooth_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONNECTWIFI: {
        if ("layout/fragment_connect_wifi_0".equals(tag)) {
          return new FragmentConnectWifiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_connect_wifi is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISTRIBUTIONNETWORKGUIDE: {
        if ("layout/fragment_distribution_network_guide_0".equals(tag)) {
          return new FragmentDistributionNetworkGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_distribution_network_guide is invalid. Received: " + tag);
      }
      // fragment_distribution_network_guide_en is a separate layout in the plain "layout/" folder
      // with its own local id and tag. It is not a folder variant the way activity_register's tags
      // are.
      case  LAYOUT_FRAGMENTDISTRIBUTIONNETWORKGUIDEEN: {
        if ("layout/fragment_distribution_network_guide_en_0".equals(tag)) {
          return new FragmentDistributionNetworkGuideEnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_distribution_network_guide_en is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINDEX: {
        if ("layout/fragment_index_0".equals(tag)) {
          return new FragmentIndexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_index is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMINE: {
        if ("layout/fragment_mine_0".equals(tag)) {
          return new FragmentMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFY: {
        if ("layout/fragment_notify_0".equals(tag)) {
          return new FragmentNotifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notify is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFYLIST: {
        if ("layout/fragment_notify_list_0".equals(tag)) {
          return new FragmentNotifyListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notify_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENPOWER: {
        if ("layout/fragment_open_power_0".equals(tag)) {
          return new FragmentOpenPowerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_power is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTLIST: {
        if ("layout/fragment_product_list_0".equals(tag)) {
          return new FragmentProductListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWIFIHOTCONFIGURATION: {
        if ("layout/fragment_wifi_hot_configuration_0".equals(tag)) {
          return new FragmentWifiHotConfigurationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wifi_hot_configuration is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMROBOTHANDLE: {
        if ("layout/item_robot_handle_0".equals(tag)) {
          return new ItemRobotHandleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_robot_handle is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOMELIST: {
        if ("layout/view_home_list_0".equals(tag)) {
          return new ViewHomeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_home_list is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLABEL: {
        if ("layout/view_label_0".equals(tag)) {
          return new ViewLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_label is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLEBELOPPO: {
        if ("layout/view_lebel_oppo_0".equals(tag)) {
          return new ViewLebelOppoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_lebel_oppo is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWROBOTHANDLE: {
        if ("layout/view_robot_handle_0".equals(tag)) {
          return new ViewRobotHandleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_robot_handle is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTIMINGTASKWHEEL: {
        if ("layout/view_timing_task_wheel_0".equals(tag)) {
          return new ViewTimingTaskWheelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_timing_task_wheel is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWTITLE: {
        if ("layout/view_title_0".equals(tag)) {
          return new ViewTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_title is invalid. Received: " + tag);
      }
    }
    // Ids from the first group also land here if passed directly to this method.
    return null;
  }

  public static class InnerBrLookup {
    /**
     * Keys 0 to 5 are looked up by convertBrIdToString, and the capacity of 6 matches the six
     * entries. Names are case-sensitive, so "ViewModel", "viewModel" and "viewmodel" are three
     * distinct names, each with its own id.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 maps to "_all".
      sKeys.put(0, "_all");
      sKeys.put(1, "ViewModel");
      sKeys.put(2, "accountManager");
      sKeys.put(3, "cancelAccountVerify");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "viewmodel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * The capacity of 107 is one tag for each of the 99 layouts plus eight extra for
     * activity_register, which has nine tags: 98 + 9 = 107.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(107);

    static {
      // Each tag string here must be identical to the one compared in the matching switch case. If
      // the two differ, getLayoutId resolves the tag but getDataBinder then rejects the same tag.
      sKeys.put("layout/activity_account_manager_0", com.quatator.robotlife.R.layout.activity_account_manager);
      sKeys.put("layout/activity_add_home_0", com.quatator.robotlife.R.layout.activity_add_home);
      sKeys.put("layout/activity_alter_password_0", com.quatator.robotlife.R.layout.activity_alter_password);
      sKeys.put("layout/activity_app_upgrade_0", com.quatator.robotlife.R.layout.activity_app_upgrade);
      sKeys.put("layout/activity_back_washing_interval_0", com.quatator.robotlife.R.layout.activity_back_washing_interval);
      sKeys.put("layout/activity_bind_robot_0", com.quatator.robotlife.R.layout.activity_bind_robot);
      sKeys.put("layout/activity_bind_sweep_robot_0", com.quatator.robotlife.R.layout.activity_bind_sweep_robot);
      sKeys.put("layout/activity_cancel_account_0", com.quatator.robotlife.R.layout.activity_cancel_account);
      sKeys.put("layout/activity_cancel_account_verify_0", com.quatator.robotlife.R.layout.activity_cancel_account_verify);
      sKeys.put("layout/activity_color_survey_0", com.quatator.robotlife.R.layout.activity_color_survey);
      sKeys.put("layout/activity_connect_0", com.quatator.robotlife.R.layout.activity_connect);
      sKeys.put("layout/activity_customer_center_0", com.quatator.robotlife.R.layout.activity_customer_center);
      sKeys.put("layout/activity_device_bind_control_0", com.quatator.robotlife.R.layout.activity_device_bind_control);
      sKeys.put("layout/activity_device_bind_process_0", com.quatator.robotlife.R.layout.activity_device_bind_process);
      sKeys.put("layout/activity_device_bind_success_0", com.quatator.robotlife.R.layout.activity_device_bind_success);
      sKeys.put("layout/activity_device_detail_0", com.quatator.robotlife.R.layout.activity_device_detail);
      sKeys.put("layout/activity_device_list_0", com.quatator.robotlife.R.layout.activity_device_list);
      sKeys.put("layout/activity_device_m1_detail_0", com.quatator.robotlife.R.layout.activity_device_m1_detail);
      sKeys.put("layout/activity_device_manual_operation_0", com.quatator.robotlife.R.layout.activity_device_manual_operation);
      sKeys.put("layout/activity_device_mop_floor_detail_0", com.quatator.robotlife.R.layout.activity_device_mop_floor_detail);
      sKeys.put("layout/activity_device_n3_detail_0", com.quatator.robotlife.R.layout.activity_device_n3_detail);
      sKeys.put("layout/activity_device_net_demo_0", com.quatator.robotlife.R.layout.activity_device_net_demo);
      sKeys.put("layout/activity_device_no_disturb_0", com.quatator.robotlife.R.layout.activity_device_no_disturb);
      sKeys.put("layout/activity_device_pet_water_detail_0", com.quatator.robotlife.R.layout.activity_device_pet_water_detail);
      sKeys.put("layout/activity_device_pet_water_filter_0", com.quatator.robotlife.R.layout.activity_device_pet_water_filter);
      sKeys.put("layout/activity_device_t1_map_management_activity_0", com.quatator.robotlife.R.layout.activity_device_t1_map_management_activity);
      sKeys.put("layout/activity_device_upgrade_0", com.quatator.robotlife.R.layout.activity_device_upgrade);
      sKeys.put("layout/activity_device_video_play_0", com.quatator.robotlife.R.layout.activity_device_video_play);
      sKeys.put("layout/activity_device_volume_control_0", com.quatator.robotlife.R.layout.activity_device_volume_control);
      sKeys.put("layout/activity_device_welcome_0", com.quatator.robotlife.R.layout.activity_device_welcome);
      sKeys.put("layout/activity_enterprice_wechat_0", com.quatator.robotlife.R.layout.activity_enterprice_wechat);
      sKeys.put("layout/activity_error_0", com.quatator.robotlife.R.layout.activity_error);
      sKeys.put("layout/activity_fault_info_0", com.quatator.robotlife.R.layout.activity_fault_info);
      sKeys.put("layout/activity_foreign_guide_0", com.quatator.robotlife.R.layout.activity_foreign_guide);
      sKeys.put("layout/activity_history_clear_record_detail_0", com.quatator.robotlife.R.layout.activity_history_clear_record_detail);
      sKeys.put("layout/activity_history_clear_record_list_0", com.quatator.robotlife.R.layout.activity_history_clear_record_list);
      sKeys.put("layout/activity_history_mop_floor_record_detail_0", com.quatator.robotlife.R.layout.activity_history_mop_floor_record_detail);
      sKeys.put("layout/activity_home_bg_0", com.quatator.robotlife.R.layout.activity_home_bg);
      sKeys.put("layout/activity_home_detail_0", com.quatator.robotlife.R.layout.activity_home_detail);
      sKeys.put("layout/activity_home_list_0", com.quatator.robotlife.R.layout.activity_home_list);
      sKeys.put("layout/activity_home_member_0", com.quatator.robotlife.R.layout.activity_home_member);
      sKeys.put("layout/activity_invite_email_show_0", com.quatator.robotlife.R.layout.activity_invite_email_show);
      sKeys.put("layout/activity_load_h5_0", com.quatator.robotlife.R.layout.activity_load_h5);
      sKeys.put("layout/activity_login_0", com.quatator.robotlife.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.quatator.robotlife.R.layout.activity_main);
      sKeys.put("layout/activity_map_edit_common_0", com.quatator.robotlife.R.layout.activity_map_edit_common);
      sKeys.put("layout/activity_map_management_0", com.quatator.robotlife.R.layout.activity_map_management);
      sKeys.put("layout/activity_map_management_detail_0", com.quatator.robotlife.R.layout.activity_map_management_detail);
      sKeys.put("layout/activity_map_management_new_0", com.quatator.robotlife.R.layout.activity_map_management_new);
      sKeys.put("layout/activity_map_setttig_edit_clean_laser_0", com.quatator.robotlife.R.layout.activity_map_setttig_edit_clean_laser);
      sKeys.put("layout/activity_mop_floor_partition_edit_0", com.quatator.robotlife.R.layout.activity_mop_floor_partition_edit);
      sKeys.put("layout/activity_mop_floor_partition_edit_new_0", com.quatator.robotlife.R.layout.activity_mop_floor_partition_edit_new);
      sKeys.put("layout/activity_new_manual_operation_0", com.quatator.robotlife.R.layout.activity_new_manual_operation);
      sKeys.put("layout/activity_operation_guideline_0", com.quatator.robotlife.R.layout.activity_operation_guideline);
      sKeys.put("layout/activity_problem_feedback_0", com.quatator.robotlife.R.layout.activity_problem_feedback);
      sKeys.put("layout/activity_product_guide_0", com.quatator.robotlife.R.layout.activity_product_guide);
      sKeys.put("layout/activity_product_list_0", com.quatator.robotlife.R.layout.activity_product_list);
      sKeys.put("layout/activity_product_list_2_0", com.quatator.robotlife.R.layout.activity_product_list_2);
      sKeys.put("layout/activity_product_list_3_0", com.quatator.robotlife.R.layout.activity_product_list_3);
      // All nine activity_register tags map to the same resource id. So getLayoutId cannot tell
      // the folder variants apart; only getDataBinder, which reads the tag itself, picks a
      // variant.
      sKeys.put("layout-es/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout-en/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout-pt/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout-zh-rCN/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout-fr/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout-it/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout-ja/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout-de/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout/activity_register_0", com.quatator.robotlife.R.layout.activity_register);
      sKeys.put("layout/activity_retrieve_password_0", com.quatator.robotlife.R.layout.activity_retrieve_password);
      sKeys.put("layout/activity_robot_pet_water_analysis_0", com.quatator.robotlife.R.layout.activity_robot_pet_water_analysis);
      sKeys.put("layout/activity_robot_pet_water_setting_0", com.quatator.robotlife.R.layout.activity_robot_pet_water_setting);
      sKeys.put("layout/activity_robot_setting_0", com.quatator.robotlife.R.layout.activity_robot_setting);
      sKeys.put("layout/activity_robot_setting_new_0", com.quatator.robotlife.R.layout.activity_robot_setting_new);
      sKeys.put("layout/activity_select_country_or_language_0", com.quatator.robotlife.R.layout.activity_select_country_or_language);
      sKeys.put("layout/activity_select_option_0", com.quatator.robotlife.R.layout.activity_select_option);
      sKeys.put("layout/activity_splash_0", com.quatator.robotlife.R.layout.activity_splash);
      sKeys.put("layout/activity_timing_task_0", com.quatator.robotlife.R.layout.activity_timing_task);
      sKeys.put("layout/activity_timing_task_list_0", com.quatator.robotlife.R.layout.activity_timing_task_list);
      sKeys.put("layout/activity_update_password_0", com.quatator.robotlife.R.layout.activity_update_password);
      sKeys.put("layout/activity_update_text_0", com.quatator.robotlife.R.layout.activity_update_text);
      sKeys.put("layout/activity_voice_fast_binding_0", com.quatator.robotlife.R.layout.activity_voice_fast_binding);
      sKeys.put("layout/activity_web_view_h5_activity_0", com.quatator.robotlife.R.layout.activity_web_view_h5_activity);
      sKeys.put("layout/dialog_cleaning_custom_0", com.quatator.robotlife.R.layout.dialog_cleaning_custom);
      sKeys.put("layout/dialog_customized_data_view_0", com.quatator.robotlife.R.layout.dialog_customized_data_view);
      sKeys.put("layout/dialog_map_edit_tip_0", com.quatator.robotlife.R.layout.dialog_map_edit_tip);
      sKeys.put("layout/dialog_map_func_setting_0", com.quatator.robotlife.R.layout.dialog_map_func_setting);
      sKeys.put("layout/dialog_middle_tip_dialog_0", com.quatator.robotlife.R.layout.dialog_middle_tip_dialog);
      sKeys.put("layout/dialog_no_disturbing_time_setting_0", com.quatator.robotlife.R.layout.dialog_no_disturbing_time_setting);
      sKeys.put("layout/dialog_select_region_name_view_0", com.quatator.robotlife.R.layout.dialog_select_region_name_view);
      sKeys.put("layout/fragment_bluetooth_search_0", com.quatator.robotlife.R.layout.fragment_bluetooth_search);
      sKeys.put("layout/fragment_connect_wifi_0", com.quatator.robotlife.R.layout.fragment_connect_wifi);
      sKeys.put("layout/fragment_distribution_network_guide_0", com.quatator.robotlife.R.layout.fragment_distribution_network_guide);
      sKeys.put("layout/fragment_distribution_network_guide_en_0", com.quatator.robotlife.R.layout.fragment_distribution_network_guide_en);
      sKeys.put("layout/fragment_index_0", com.quatator.robotlife.R.layout.fragment_index);
      sKeys.put("layout/fragment_mine_0", com.quatator.robotlife.R.layout.fragment_mine);
      sKeys.put("layout/fragment_notify_0", com.quatator.robotlife.R.layout.fragment_notify);
      sKeys.put("layout/fragment_notify_list_0", com.quatator.robotlife.R.layout.fragment_notify_list);
      sKeys.put("layout/fragment_open_power_0", com.quatator.robotlife.R.layout.fragment_open_power);
      sKeys.put("layout/fragment_product_list_0", com.quatator.robotlife.R.layout.fragment_product_list);
      sKeys.put("layout/fragment_wifi_hot_configuration_0", com.quatator.robotlife.R.layout.fragment_wifi_hot_configuration);
      sKeys.put("layout/item_robot_handle_0", com.quatator.robotlife.R.layout.item_robot_handle);
      sKeys.put("layout/view_home_list_0", com.quatator.robotlife.R.layout.view_home_list);
      sKeys.put("layout/view_label_0", com.quatator.robotlife.R.layout.view_label);
      sKeys.put("layout/view_lebel_oppo_0", com.quatator.robotlife.R.layout.view_lebel_oppo);
      sKeys.put("layout/view_robot_handle_0", com.quatator.robotlife.R.layout.view_robot_handle);
      sKeys.put("layout/view_timing_task_wheel_0", com.quatator.robotlife.R.layout.view_timing_task_wheel);
      sKeys.put("layout/view_title_0", com.quatator.robotlife.R.layout.view_title);
    }
  }
}
