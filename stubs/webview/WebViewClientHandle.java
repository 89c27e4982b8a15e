// Stand-in for webview_flutter's native web view client, which reaches Dart through its api.
package webview;

public final class WebViewClientHandle {
    public final ClientApi api;

    public WebViewClientHandle(ClientApi api) {
        this.api = api;
    }
}
