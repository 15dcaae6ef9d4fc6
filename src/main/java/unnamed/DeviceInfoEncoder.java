/*
 * Writes the fields of an AndroidInfo under fixed string keys by calling ʻ on the second argument,
 * skipping any field that is unset. Keys are written in the order of the checks below.
 */
package unnamed;

import java.io.IOException;

public final class DeviceInfoEncoder implements fn0<AndroidInfo> {

  @Override
  public void ʻ(Object o, Object o1)
          throws en0, IOException {
    AndroidInfo androidInfo = (AndroidInfo) o;
    gn0 context = (gn0) o1;

    // Integer.MIN_VALUE marks an absent SDK version, so that value is left out rather than
    // written; each string field is likewise left out when it is null.
    if (androidInfo.getSdkVersion() != Integer.MIN_VALUE) {
      context.ʻ("sdkVersion", androidInfo.getSdkVersion());
    }

    if (androidInfo.getModel() != null) {
      context.ʻ("model", androidInfo.getModel());
    }

    if (androidInfo.getHardware() != null) {
      context.ʻ("hardware", androidInfo.getHardware());
    }

    if (androidInfo.getDevice() != null) {
      context.ʻ("device", androidInfo.getDevice());
    }

    if (androidInfo.getProduct() != null) {
      context.ʻ("product", androidInfo.getProduct());
    }

    if (androidInfo.getOsBuild() != null) {
      context.ʻ("osBuild", androidInfo.getOsBuild());
    }

    if (androidInfo.getManufacturer() != null) {
      context.ʻ("manufacturer", androidInfo.getManufacturer());
    }

    if (androidInfo.getFingerprint() != null) {
      context.ʻ("fingerprint", androidInfo.getFingerprint());
    }
  }
}
