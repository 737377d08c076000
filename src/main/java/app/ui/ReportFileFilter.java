/*
 * File name filter whose mode picks one of two CrashlyticsReportPersistence checks: mode 0 uses a,
 * and any other value uses b.
 */
package app.ui;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Фильтр файлов отчётов: mode выбирает одну из двух проверок.
 */
public final class ReportFileFilter implements FilenameFilter {
    public final int mode;

    public ReportFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File file, String str) {
        switch (mode) {
            case 0:
                return CrashlyticsReportPersistence.a(file, str);
            default:
                return CrashlyticsReportPersistence.b(file, str);
        }
    }
}
