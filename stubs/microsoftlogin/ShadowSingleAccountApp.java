// Stand-in for Microsoft's sign-in page, which this host can't reach: a Robolectric shadow of the served MSAL
// library's single-account application. Its interactive sign-in opens no page: the user is taken to have closed
// it without signing in, so no account is ever handed back.
package microsoftlogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.microsoft.identity.client.AuthenticationCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.microsoft.identity.client.SingleAccountPublicClientApplication", isInAndroidSdk = false)
public class ShadowSingleAccountApp {
    @Implementation protected void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        // Hint and scopes are ignored; onCancel follows the return.
        new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }
}
