package unnamed;

/** Sets the fields of NotificationSettingFragment. */
public final class NotificationSettingFragmentMembersInjector {
  public static void injectPreferences(NotificationSettingFragment instance, AppPreferences value) {
    instance.sharePreferenceUtils = value;
  }

  public static void injectRepository(NotificationSettingFragment instance, UserHelper value) {
    instance.userHelper = value;
  }
}
