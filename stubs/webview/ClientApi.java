// Stand-in for webview_flutter's pigeon api of the web view client, which holds the registrar.
package webview;

import bridge.Registrar;

public final class ClientApi {
    public final Registrar registrar;

    public ClientApi(Registrar registrar) {
        this.registrar = registrar;
    }
}
