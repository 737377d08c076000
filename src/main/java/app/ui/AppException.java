package app.ui;

public abstract class AppException extends Exception {
    public AppException(String str) {
        super(str);
    }
}
