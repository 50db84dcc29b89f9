package magnifier.pocketeye.plus;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * App as Android starts it: Android installs the manifest's content providers before
 * Application.onCreate, a step that Robolectric 4.18.1 leaves out. robolectric.properties makes
 * this the application of every test and of the start.
 */
public class ProvidersFirstApp extends App {
    @Override
    public void onCreate() {
        try {
            // The manifest's providers are built with their no-argument constructors and attached
            // to this app; attachInfo starts each one.
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A listed provider that cannot be built stops the start rather than letting the app
            // run without it.
            throw new IllegalStateException(e);
        }
        // Runs only after every provider is attached, so App finds what the providers set up, as
        // on a device.
        super.onCreate();
    }
}
