// Stand-in for the one-key carrier login SDK: builder of the auth page's Hzt look. It takes
// the settings the login screen makes; the stand-in shows no auth page, so they are not kept.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfigHztBuilder {

    public UiConfigHztBuilder setNavReturnImgDrawableHidden(boolean value) {
        return this;
    }

    public UiConfigHztBuilder setLogoImgDrawable(Drawable value) {
        return this;
    }

    public UiConfigHztBuilder setLogoWidth(int value) {
        return this;
    }

    public UiConfigHztBuilder setLogoHeight(int value) {
        return this;
    }

    public UiConfigHztBuilder setLogoTopMargin(int value) {
        return this;
    }

    public UiConfigHztBuilder setPhoneTopMargin(int value) {
        return this;
    }

    public UiConfigHztBuilder setSwitchAccHidden(boolean value) {
        return this;
    }

    public UiConfigHztBuilder setLoginBtnImgDrawable(Drawable value) {
        return this;
    }

    public UiConfigHztBuilder setLoginBtnTopMargin(int value) {
        return this;
    }

    public UiConfigHztBuilder setLoginBtnWidth(int value) {
        return this;
    }

    public UiConfigHztBuilder setCheckboxHidden(boolean value) {
        return this;
    }

    public UiConfigHztBuilder setCheckboxDefaultState(boolean value) {
        return this;
    }

    public UiConfigHztBuilder setSloganTopMargin(int value) {
        return this;
    }

    public UiConfigHztBuilder setPrivacyTextStart(String value) {
        return this;
    }

    public UiConfigHztBuilder setPrivacyTextEnd(String value) {
        return this;
    }

    public UiConfigHztBuilder setPrivacyCmccText(String value) {
        return this;
    }

    public UiConfigHztBuilder setPrivacyCuccText(String value) {
        return this;
    }

    public UiConfigHztBuilder setPrivacyCtccText(String value) {
        return this;
    }

    public UiConfigHztBuilder setPrivacyBottomMargin(int value) {
        return this;
    }

    public UiConfigHztBuilder setPrivacyGravityLeft(boolean value) {
        return this;
    }

    public UiConfigHztBuilder setStatusBarTransparent(boolean value) {
        return this;
    }

    public UiConfigHztBuilder setStatusBarBlackMode(boolean value) {
        return this;
    }

    public UiConfigHzt build() {
        return new UiConfigHzt();
    }
}
