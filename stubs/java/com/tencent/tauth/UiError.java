// Stand-in for the Tencent QQ SDK (not available): an error reported to IUiListener.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
