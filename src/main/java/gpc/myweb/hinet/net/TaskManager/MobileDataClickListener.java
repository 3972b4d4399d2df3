package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class MobileDataClickListener implements View.OnClickListener {
        final CoreService service;

        MobileDataClickListener(CoreService service) {
                this.service = service;
        }
        public final void onClick(View view) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.context);
                boolean prefDisabled = true;
                prefs.getString("a3g_control2", "1");
                if ("1".equals("3")) {
                        CoreService.closePanel(service);
                        CoreService.openDetails(service);
                } else if (service.networkState.getDataState() <= 0) {
                        service.networkState.setDataEnabled(true);
                        service.updateDataIcon();
                        prefDisabled = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("disable_3g", prefDisabled);
                        editor.commit();
                } else {
                        service.networkState.setDataEnabled(false);
                        service.apnButton.setImageResource(R.drawable.apn1);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("disable_3g", prefDisabled);
                        editor.commit();
                }
        }
}
