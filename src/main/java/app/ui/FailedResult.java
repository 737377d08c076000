package app.ui;

public class FailedResult {
    public FailedResult() {

    }

    @Override
    public String toString() {
        // Not final, so subclasses also print "Failed" unless they override this.
        return "Failed";
    }
}
