/*
 * Refreshes the traffic panel of TunnelListFragment from one snapshot of values. It syncs the
 * fragment's desyncVisible flag, refreshing the status only on change. It shows or hides the
 * bypass group, divider and server caption by compact, and picks a byte formatter and text size.
 * It then fills the bypass labels from the sample pair, and the main download and upload labels
 * from the first tunnel's statistics or a zero placeholder. Each view is looked up afresh through
 * getView and each lookup allows a missing view, so a fragment without a view skips those updates.
 * invoke runs the body at once and returns Unit, since it never suspends.
 */
package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import ru.telviren.android.R;
import ru.telviren.android.backend.Statistics;
import ru.telviren.android.databinding.ObservableSortedKeyedArrayList;
import ru.telviren.android.model.ObservableTunnel;

public final class TrafficSpeedUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Target value for fragment.desyncVisible, written there only when the two differ.
    */
   public final boolean bypassEnabled;
   public final TunnelListFragment fragment;
   /**
    * Compact mode shows the bypass group, divider and caption, and uses pillBytesCompact with 12sp
    * text; otherwise those views are gone and text is 14sp.
    */
   public final boolean compact;
   /**
    * Byte counts for the bypass labels, first for download and second for upload; null shows the
    * zero placeholder in both.
    */
   public final Pair2 sample;
   public Object scope;
   /**
    * When false, the main labels are zeroed without reading statistics; when true, tunnels is read
    * at index 0.
    */
   public final boolean tunnelActive;
   public final ObservableSortedKeyedArrayList tunnels;

   public TrafficSpeedUpdater(boolean bypassEnabled, TunnelListFragment hf, boolean compact, Pair2 sample, boolean active, ObservableSortedKeyedArrayList tunnels, Continuation cont) {
      super(2, cont);
      this.bypassEnabled = bypassEnabled;
      this.fragment = hf;
      this.compact = compact;
      this.sample = sample;
      this.tunnelActive = active;
      this.tunnels = tunnels;
   }

   @Override
   public final Continuation create(Object value, Continuation cont) {
      // Every captured value carries into the new instance; only scope differs per run.
      TrafficSpeedUpdater sseRunHandler = new TrafficSpeedUpdater(this.bypassEnabled, this.fragment, this.compact, this.sample, this.tunnelActive, this.tunnels, cont);
      sseRunHandler.scope = value;
      return sseRunHandler;
   }

   @Override
   public final Object invoke(Object coroutineScope, Object cont) {
      TrafficSpeedUpdater updater = (TrafficSpeedUpdater) create((CoroutineScope) coroutineScope, (Continuation) cont);
      Unit unit = Unit.INSTANCE;
      updater.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object loggerBase) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(loggerBase);
      CoroutineScope currentScope = (CoroutineScope) this.scope;
      // The local bypassEnabled holds the fragment's current flag, while isBypass holds the value
      // this run wants.
      boolean bypassEnabled = this.fragment.desyncVisible;
      boolean isBypass = this.bypassEnabled;

      // The flag is updated before refreshStatus, so the refresh can see the new value; an
      // exception from the refresh is caught and dropped.
      if (isBypass != bypassEnabled) {
         this.fragment.desyncVisible = isBypass;

         try {
            TunnelListFragment.refreshStatus(this.fragment);
         } catch (Throwable e) {
            ResultKt.createFailure(e);
         }
      }

      // getView is null when the fragment has no view. Every lookup below repeats this check, so
      // the flag sync above still happens while view updates are skipped.
      View view = this.fragment.getView();
      View row;
      TextView server;
      if (view != null) {
         row = view.findViewById(R.id.traffic_bypass_group);
      } else {
         row = null;
      }

      boolean compact = this.compact;
      if (row != null) {
         // 0 and 8 are View.VISIBLE and View.GONE, so non-compact mode removes the row from layout
         // rather than leaving blank space.
         row.setVisibility(compact ? 0 : 8);
      }

      View root = this.fragment.getView();
      View divider;
      if (root != null) {
         divider = root.findViewById(R.id.traffic_divider);
      } else {
         divider = null;
      }

      if (divider != null) {
         divider.setVisibility(compact ? 0 : 8);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.traffic_server_caption);
      } else {
         server = null;
      }

      if (server != null) {
         server.setVisibility(compact ? 0 : 8);
         CharSequence caption;
         // Only "v6" and "v4" add a styled suffix; any other value, null included, gives the plain
         // caption.
         String ipFamily = this.fragment.lastUrl;
         // IPv6 is shown colored and bold, IPv4 bold only
         if (Intrinsics.areEqual(ipFamily, "v6")) {
            SpannableStringBuilder text = new SpannableStringBuilder("\u0447\u0435\u0440\u0435\u0437 \u0441\u0435\u0440\u0432\u0435\u0440 \u00b7 ");
            caption = text;
            // start and end bracket only the appended family label, so the spans style the suffix
            // and leave the prefix plain.
            int start = text.length();
            text.append("IPv6");
            int end = text.length();
            text.setSpan(new ForegroundColorSpan(-13318311), start, end, 0);
            StyleSpan styleSpan = new StyleSpan(1);
            text.setSpan(styleSpan, start, text.length(), 0);
         } else if (Intrinsics.areEqual(ipFamily, "v4")) {
            SpannableStringBuilder text = new SpannableStringBuilder("\u0447\u0435\u0440\u0435\u0437 \u0441\u0435\u0440\u0432\u0435\u0440 \u00b7 ");
            caption = text;
            int start = text.length();
            text.append("IPv4");
            StyleSpan styleSpan = new StyleSpan(1);
            text.setSpan(styleSpan, start, text.length(), 0);
         } else {
            caption = "\u0447\u0435\u0440\u0435\u0437 \u0441\u0435\u0440\u0432\u0435\u0440";
         }

         server.setText(caption);
      }

      Function1 formatter;
      // Both choices are function references from long to String: the fragment's pillBytesCompact
      // or ByteFormatter.formatBytes. The same formatter serves the bypass and main labels.
      if (compact) {
         formatter = new ViewModelActionHandler(1, this.fragment, TunnelListFragment.class, "pillBytesCompact", "pillBytesCompact(J)Ljava/lang/String;", 0, 7);
      } else {
         formatter = new ViewModelActionHandler(1, ByteFormatter.INSTANCE, ByteFormatter.class, "formatBytes", "formatBytes(J)Ljava/lang/String;", 0, 8);
      }

      // Unit 2 passed to setTextSize is TypedValue.COMPLEX_UNIT_SP; the size goes to all eight
      // icon and speed views, main and bypass alike.
      float textSize = compact ? 12.0F : 14.0F;
      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.download_icon);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.download_speed);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.upload_icon);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.upload_speed);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.bypass_download_icon);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.bypass_download_speed);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.bypass_upload_icon);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.bypass_upload_speed);
      } else {
         server = null;
      }

      if (server != null) {
         server.setTextSize(2, textSize);
      }

      // A null sample, or a null result from the formatter, shows the zero placeholder text.
      Pair2 rates = this.sample;
      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.bypass_download_speed);
      } else {
         server = null;
      }

      if (server != null) {
         String downText;
         if (rates != null) {
            downText = (String) formatter.invoke(rates.first);
         } else {
            downText = null;
         }

         if (downText == null) {
            downText = "0 \u0411";
         }

         server.setText(downText);
      }

      root = this.fragment.getView();
      if (root != null) {
         server = (TextView) root.findViewById(R.id.bypass_upload_speed);
      } else {
         server = null;
      }

      if (server != null) {
         String upText = null;
         if (rates != null) {
            upText = (String) formatter.invoke(rates.second);
         }

         if (upText == null) {
            upText = "0 \u0411";
         }

         server.setText(upText);
      }

      // Inactive: both main labels get the zero placeholder and statistics are not touched.
      if (!this.tunnelActive) {
         root = this.fragment.getView();
         if (root != null) {
            server = (TextView) root.findViewById(R.id.download_speed);
         } else {
            server = null;
         }

         if (server != null) {
            server.setText("0 \u0411");
         }

         root = this.fragment.getView();
         if (root != null) {
            server = (TextView) root.findViewById(R.id.upload_speed);
         } else {
            server = null;
         }

         if (server != null) {
            server.setText("0 \u0411");
         }
      } else {
         // Only the first tunnel is read: totalRx goes through the formatter to the download label
         // and totalTx to the upload label.
         Statistics statistics = ((ObservableTunnel) this.tunnels.get(0)).getStatistics();
         // Without statistics both labels fall back to the zero placeholder, as for an inactive
         // tunnel.
         if (statistics != null) {
            long rx = statistics.totalRx();
            long tx = statistics.totalTx();
            String rxStr = (String) formatter.invoke(rx);
            String txStr = (String) formatter.invoke(tx);
            root = this.fragment.getView();
            if (root != null) {
               server = (TextView) root.findViewById(R.id.download_speed);
            } else {
               server = null;
            }

            if (server != null) {
               server.setText(rxStr);
            }

            root = this.fragment.getView();
            if (root != null) {
               server = (TextView) root.findViewById(R.id.upload_speed);
            } else {
               server = null;
            }

            if (server != null) {
               server.setText(txStr);
            }
         } else {
            root = this.fragment.getView();
            if (root != null) {
               server = (TextView) root.findViewById(R.id.download_speed);
            } else {
               server = null;
            }

            if (server != null) {
               server.setText("0 \u0411");
            }

            root = this.fragment.getView();
            if (root != null) {
               server = (TextView) root.findViewById(R.id.upload_speed);
            } else {
               server = null;
            }

            if (server != null) {
               server.setText("0 \u0411");
            }
         }
      }

      return Unit.INSTANCE;
   }
}
