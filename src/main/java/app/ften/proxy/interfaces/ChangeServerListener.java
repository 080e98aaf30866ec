package app.ften.proxy.interfaces;

public interface ChangeServerListener {
    void onChangedServer();
}
