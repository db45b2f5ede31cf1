// Stand-in for the one-key carrier login SDK: builder of the auth page's look (UiConfig). It takes
// the settings the login screen makes; the stand-in shows no auth page, so they are not kept.
package com.out.proxy.yjyz.entity;

import android.graphics.drawable.Drawable;

public class UiConfigBuilder {

    public UiConfigBuilder setNavReturnImgDrawableHidden(boolean value) {
        return this;
    }

    public UiConfigBuilder setPrivacyPromptType(int value) {
        return this;
    }

    public UiConfigBuilder setLogoImgDrawable(Drawable value) {
        return this;
    }

    public UiConfigBuilder setLogoWidth(int value) {
        return this;
    }

    public UiConfigBuilder setLogoHeight(int value) {
        return this;
    }

    public UiConfigBuilder setLogoTopMargin(int value) {
        return this;
    }

    public UiConfigBuilder setPhoneTopMargin(int value) {
        return this;
    }

    public UiConfigBuilder setPhoneBold(boolean value) {
        return this;
    }

    public UiConfigBuilder setPhoneSize(int value) {
        return this;
    }

    public UiConfigBuilder setSloganTopMargin(int value) {
        return this;
    }

    public UiConfigBuilder setLoginBtnImgDrawable(Drawable value) {
        return this;
    }

    public UiConfigBuilder setLoginBtnText(String value) {
        return this;
    }

    public UiConfigBuilder setLoginBtnTopMargin(int value) {
        return this;
    }

    public UiConfigBuilder setLoginBtnWidth(int value) {
        return this;
    }

    public UiConfigBuilder setLoginBtnHeight(int value) {
        return this;
    }

    public UiConfigBuilder setCheckboxDefaultState(boolean value) {
        return this;
    }

    public UiConfigBuilder setPrivacyColor(int value) {
        return this;
    }

    public UiConfigBuilder setCheckboxHidden(boolean value) {
        return this;
    }

    public UiConfigBuilder setPrivacyTextStart(String value) {
        return this;
    }

    public UiConfigBuilder setPrivacyTextEnd(String value) {
        return this;
    }

    public UiConfigBuilder setPrivacyCmccText(String value) {
        return this;
    }

    public UiConfigBuilder setPrivacyCuccText(String value) {
        return this;
    }

    public UiConfigBuilder setPrivacyCtccText(String value) {
        return this;
    }

    public UiConfigBuilder setPrivacyLeftMargin(int value) {
        return this;
    }

    public UiConfigBuilder setPrivacyRightMargin(int value) {
        return this;
    }

    public UiConfigBuilder setPrivacyTopMargin(int value) {
        return this;
    }

    public UiConfigBuilder setPrivacyGravityLeft(boolean value) {
        return this;
    }

    public UiConfigBuilder setSwitchAccHidden(boolean value) {
        return this;
    }

    public UiConfigBuilder setStatusBarTransparent(boolean value) {
        return this;
    }

    public UiConfigBuilder setStatusBarBlackMode(boolean value) {
        return this;
    }

    public UiConfig build() {
        return new UiConfig();
    }
}
