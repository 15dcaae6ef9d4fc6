package unnamed;

/** Sets the fields of RestoreFragment. */
public final class RestoreFragmentMembersInjector {
  public static void injectDataSyncManager(RestoreFragment instance, DataSyncManager value) {
    instance.mDataSyncManager = value;
  }

  public static void injectPreferences(RestoreFragment instance, AppPreferences value) {
    instance.mSharePreferenceUtils = value;
  }
}
