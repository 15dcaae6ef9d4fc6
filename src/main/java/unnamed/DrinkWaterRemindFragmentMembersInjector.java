package unnamed;

/** Sets the field of DrinkWaterRemindFragment. */
public final class DrinkWaterRemindFragmentMembersInjector {
  public static void injectPreferences(DrinkWaterRemindFragment instance, AppPreferences value) {
    instance.sharePreferenceUtils = value;
  }
}
