// Stand-in for the ZOLOZ SDK's keep-from-shrinking marker (com.alipay.biometrics.common.proguard).
package com.alipay.biometrics.common.proguard;

public interface INotProguard {
}
