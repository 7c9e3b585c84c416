// Stand-in for the Tencent QQ SDK's UiError (never raised: the stand-in login always completes).
package com.tencent.tauth;

public class UiError {
}
