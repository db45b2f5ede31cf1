/*
 * Checks location permissions when clicked. With them granted and location services on, it
 * resolves the last known location to an address, caches the locality and shows it in the holder's
 * text view. Without them, it shows a dialog that can open this app's page in system settings. The
 * context and the permission list come from the ProvinceAdapter it was built with.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.cache.CacheManager;
import app.category.ConfirmDialog;
import app.util.LocationSettingsNavigator;
import com.solneza.daxiangapp.app.utils.LocationUtils;
import common.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Handles the locate button on ProvinceAdapter's location row. It fills in the current city, or
 * asks the user to grant location permission.
 */
public class LocationClickListener implements View.OnClickListener {
    public final ProvinceAdapter adapter;
    public final ProvinceAdapter.AddressViewHolder holder;

    public LocationClickListener(ProvinceAdapter adapter, ProvinceAdapter.AddressViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        Context context = adapter.context;
        String[] permissions = adapter.permissions;
        // getLastLocation takes the Activity wrapped in a weak reference; a non-Activity context
        // leaves this null, and the click then ends after the services check.
        WeakReference<Activity> reference = null;

        // Background location is not required; every other location permission must be granted
        boolean hasPermission = false;
        // Runtime permissions exist from API 23, and older versions grant them at install, so the
        // check is skipped there. A null context on API 23 or later leaves hasPermission false and
        // leads to the dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context != null) {
                hasPermission = true;
                for (String permission : permissions) {
                    // Scanning stops at the first denied permission; for example, with fine
                    // location granted and background location denied, the result is still true.
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                            && !TextUtils.equals(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        hasPermission = false;
                        break;
                    }
                }
            }
        } else {
            hasPermission = true;
        }

        if (hasPermission) {

            // If location services are switched off, the click ends with a failure toast before
            // any lookup.
            if (!LocationUtils.isLocationEnabled(context)) {
                AppUtils.showToast("定位失败");
                return;
            }
            if (context instanceof Activity) {
                reference = new WeakReference<>((Activity) context);
            }
            if (reference == null) {
                return;
            }

            Location rawLocation = LocationUtils.getLastLocation(
                    reference, LocationUtils.provider);

            // A null address leaves both the cache and the row text unchanged and shows the
            // failure toast.
            Address address = LocationUtils.toAddress(rawLocation);
            if (address != null) {

                // The locality is cached under "filter_location", the key ProvinceAdapter reads to
                // label the location row on later binds.
                CacheManager.getInstance().putValue("filter_location", address.getLocality());

                holder.locationNameText.setText(address.getLocality());

                AppUtils.showToast("定位成功");
            } else {
                AppUtils.showToast("定位失败");
            }

        } else {
            // The dialog is shown first and then labeled, and every view is checked for null
            // before its text is set.
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.show();

            if (dialog.positiveButton != null) {
                dialog.positiveButton.setText("去设置");
            }
            if (dialog.negativeButton != null) {
                dialog.negativeButton.setText("取消");
            }

            if (dialog.titleView != null) {
                dialog.titleView.setText("权限请求提示");
            }

            if (dialog.messageView != null) {
                dialog.messageView.setText("获取设备定位权限\n操作路径：设置->应用->示例应用->权限");
            }

            // onConfirm only dismisses. onCancel opens this app's details page in system settings,
            // falls back to LocationSettingsNavigator if starting that activity throws, and
            // dismisses in both cases.
            dialog.listener = new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(ConfirmDialog dialog) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", adapter.context.getPackageName(), null);
                    intent.setData(uri);
                    try {
                        adapter.context.startActivity(intent);
                    } catch (Exception e) {
                        LocationSettingsNavigator navigator = new LocationSettingsNavigator(adapter.context);
                        navigator.openLocationSettings();
                    } finally {
                        dialog.dismiss();
                    }
                }
            };
        }


    }

}
