package com.video.stream.popular.ui.activitis.base;

import com.video.stream.popular.rxjava.RxBus;
import com.video.stream.popular.utils.SSLVerifyUtil;

/**
 * Writes the fields directly, so mSSLVerifyUtil and rxBus must not be private.
 */
public final class BaseAuthActivity_MembersInjector {
  public static void injectMSSLVerifyUtil(BaseAuthActivity instance, SSLVerifyUtil mSSLVerifyUtil) {
    instance.mSSLVerifyUtil = mSSLVerifyUtil;
  }

  public static void injectRxBus(BaseAuthActivity instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
