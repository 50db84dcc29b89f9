/*
 * On process start, this sets up the app-open ad manager, then activates the metrics library with
 * the key from resources and turns on its automatic activity tracking.
 */
package magnifier.pocketeye.plus;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class App extends Application {
    public MagnifierActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Not kept in a field; the constructor registers the instance for activity lifecycle
        // callbacks.
        new AppOpenManager(this);

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrika_id)).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
