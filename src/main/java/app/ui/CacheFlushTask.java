/*
 * Sends a ping over a journal's writer as a one-shot task. Under the journal's lock it compares
 * acknowledged and sent request counts. If the last request was never acknowledged it closes the
 * journal and returns -1; otherwise it records a new request, pings, and returns successValue.
 */
package app.ui;

import java.io.IOException;

public final class CacheFlushTask extends CacheTask {
   public final DiskCache journal;
   public final long successValue;

   public CacheFlushTask(String name, DiskCache journal, long successValue) {
      super(name, true);
      this.journal = journal;
      this.successValue = successValue;
   }

   @Override
   public final long execute() {
      DiskCache journal;
      boolean missingAck;
      synchronized (this.journal) {
         journal = this.journal;
         long received = journal.acksReceived;
         long sent = journal.requestsSent;
         // The previous request was never acknowledged.
         if (received < sent) {
            missingAck = true;
         } else {
            // The increment happens inside the same lock as the check, so other threads locking
            // this journal cannot interleave between them.
            journal.requestsSent = sent + 1L;
            missingAck = false;
         }
      }

      long result;
      if (missingAck) {
         journal.close(2, 2, null);
         result = -1L;
      } else {
         try {
            journal.writer.ping(1, 0, false);
         } catch (IOException e) {
            journal.close(2, 2, e);
         }
         result = this.successValue;
      }
      return result;
   }
}
