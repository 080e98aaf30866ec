package app.ften.proxy.interfaces;

public interface SetTimerListener {
    void setTimer();
}
