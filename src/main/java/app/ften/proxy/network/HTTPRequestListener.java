package app.ften.proxy.network;

public interface HTTPRequestListener {
    void OnRequestDone(HttpResponseWrapper httpResponseWrapper);
}
