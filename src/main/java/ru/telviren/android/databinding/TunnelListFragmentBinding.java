/*
 * Declares the typed view fields and bindable variables for the tunnel list layout, leaving the
 * binding work to a subclass. Each view arrives once through the constructor and is kept in a
 * final public field. The six variables live in protected fields that only subclass setters fill,
 * and each getter returns the last value set, or null before any set. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind for the
 * tunnel_list_fragment layout, with the result cast to this type.
 */
package ru.telviren.android.databinding;

import ru.telviren.android.fragment.TunnelListFragment;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.telviren.android.R;
import ru.telviren.android.model.ObservableTunnel;
import ru.telviren.android.util.SettingsViewModel;
import ru.telviren.android.viewmodel.VPNViewModel;
import ru.telviren.android.widget.NonScrollingNestedScrollView;
import ru.telviren.android.widget.ToggleSwitch;

/**
 * ViewDataBinding supplies rebind scheduling and observer bookkeeping, while this class adds only
 * fields and accessors for one layout.
 */
public abstract class TunnelListFragmentBinding extends ViewDataBinding {
  
  /**
   * There is one final field per view the layout exposes, named after its resource id. Adding a
   * view needs a field, a constructor parameter and an assignment, and the subclass must pass the
   * view in the matching position.
   */
  public final TextView bypassDownloadIcon;
  public final TextView bypassDownloadSpeed;
  public final TextView bypassUploadIcon;
  public final TextView bypassUploadSpeed;
  public final LinearLayout cardExpandedContent;
  public final ComposeView changeServerCompose;
  public final View desyncDebugIp;
  public final LinearLayout desyncDebugStats;
  public final LinearLayout desyncDebugToggle;
  public final TextView downloadIcon;
  public final TextView downloadSpeed;
  public final MaterialCardView dynamicCard;
  public final ComposeView emailEntryCompose;
  public final Guideline guidelineCards;
  public final Guideline guidelineTop;
  public final View headerBackground;
  public final ComposeView homeRestoreCompose;
  public final ComposeView homeRowsAboveCompose;
  public final ComposeView homeRowsBelowCompose;
  /**
   * Protected so the subclass setter can write it; the public getter returns it unchanged.
   */
  protected TunnelListFragment mFragment;
  public final NonScrollingNestedScrollView homeScroll;
  public final ComposeView homeTitleCompose;
  public final ImageView imageView;
  public final ComposeView infoAlertBanner;
  public final ComposeView infoAlertBannerBottom;
  /**
   * These variable holders stay null until their setter runs. Nothing in this class checks or
   * copies the values stored in them.
   */
  protected ObservableTunnel mItem;
  protected ObservableKeyedRecyclerViewAdapter.RowConfigurationHandler mRowConfigurationHandler;
  protected ObservableKeyedArrayList<String, ObservableTunnel> mTunnels;
  protected SettingsViewModel mViewModel;
  protected VPNViewModel mVpnViewModel;
  public final TextView loadingText;
  public final ImageView logoMainFrag;
  public final ImageView logoStart;
  public final ComposeView mainButtonCompose;
  public final MaterialCardView mainCard;
  public final TextView mainMessage;
  public final TextView mainTitle;
  public final ComposeView nosubOfferCompose;
  public final FloatingActionButton settingsFab;
  public final FloatingActionButton shareFab;
  public final ToggleSwitch startSwitch;
  public final LinearLayout statusPill;
  public final ProgressBar statusPillSpinner;
  public final TextView statusPillText;
  public final TextView statusPriceText;
  public final Space statusSpacer;
  public final TextView statusText;
  public final MaterialCardView telegramCard;
  public final TextView trafficBypassCaption;
  public final LinearLayout trafficBypassGroup;
  public final TextView trafficDivider;
  public final TextView trafficServerCaption;
  public final LinearLayout trafficServerGroup;
  public final LinearLayout trafficStatusContainer;
  public final TextView uploadIcon;
  public final TextView uploadSpeed;

  /**
   * Parameters after localFieldCount are in alphabetical field order, not slot order, so the
   * subclass must pass its array entries in this same sequence. localFieldCount tells
   * ViewDataBinding how many observable fields may be tracked.
   */
  public TunnelListFragmentBinding( Object bindingComponent ,  View root ,  int localFieldCount
    ,  TextView bypassDownloadIcon
    ,  TextView bypassDownloadSpeed
    ,  TextView bypassUploadIcon
    ,  TextView bypassUploadSpeed
    ,  LinearLayout cardExpandedContent
    ,  ComposeView changeServerCompose
    ,  View desyncDebugIp
    ,  LinearLayout desyncDebugStats
    ,  LinearLayout desyncDebugToggle
    ,  TextView downloadIcon
    ,  TextView downloadSpeed
    ,  MaterialCardView dynamicCard
    ,  ComposeView emailEntryCompose
    ,  Guideline guidelineCards
    ,  Guideline guidelineTop
    ,  View headerBackground
    ,  ComposeView homeRestoreCompose
    ,  ComposeView homeRowsAboveCompose
    ,  ComposeView homeRowsBelowCompose
    ,  NonScrollingNestedScrollView homeScroll
    ,  ComposeView homeTitleCompose
    ,  ImageView imageView
    ,  ComposeView infoAlertBanner
    ,  ComposeView infoAlertBannerBottom
    ,  TextView loadingText
    ,  ImageView logoMainFrag
    ,  ImageView logoStart
    ,  ComposeView mainButtonCompose
    ,  MaterialCardView mainCard
    ,  TextView mainMessage
    ,  TextView mainTitle
    ,  ComposeView nosubOfferCompose
    ,  FloatingActionButton settingsFab
    ,  FloatingActionButton shareFab
    ,  ToggleSwitch startSwitch
    ,  LinearLayout statusPill
    ,  ProgressBar statusPillSpinner
    ,  TextView statusPillText
    ,  TextView statusPriceText
    ,  Space statusSpacer
    ,  TextView statusText
    ,  MaterialCardView telegramCard
    ,  TextView trafficBypassCaption
    ,  LinearLayout trafficBypassGroup
    ,  TextView trafficDivider
    ,  TextView trafficServerCaption
    ,  LinearLayout trafficServerGroup
    ,  LinearLayout trafficStatusContainer
    ,  TextView uploadIcon
    ,  TextView uploadSpeed
  ) {
    // The parent must be constructed first. Every view field below is then assigned exactly once,
    // as final fields require.
    super(bindingComponent, root, localFieldCount);
    this.bypassDownloadIcon = bypassDownloadIcon;
    this.bypassDownloadSpeed = bypassDownloadSpeed;
    this.bypassUploadIcon = bypassUploadIcon;
    this.bypassUploadSpeed = bypassUploadSpeed;
    this.cardExpandedContent = cardExpandedContent;
    this.changeServerCompose = changeServerCompose;
    this.desyncDebugIp = desyncDebugIp;
    this.desyncDebugStats = desyncDebugStats;
    this.desyncDebugToggle = desyncDebugToggle;
    this.downloadIcon = downloadIcon;
    this.downloadSpeed = downloadSpeed;
    this.dynamicCard = dynamicCard;
    this.emailEntryCompose = emailEntryCompose;
    this.guidelineCards = guidelineCards;
    this.guidelineTop = guidelineTop;
    this.headerBackground = headerBackground;
    this.homeRestoreCompose = homeRestoreCompose;
    this.homeRowsAboveCompose = homeRowsAboveCompose;
    this.homeRowsBelowCompose = homeRowsBelowCompose;
    this.homeScroll = homeScroll;
    this.homeTitleCompose = homeTitleCompose;
    this.imageView = imageView;
    this.infoAlertBanner = infoAlertBanner;
    this.infoAlertBannerBottom = infoAlertBannerBottom;
    this.loadingText = loadingText;
    this.logoMainFrag = logoMainFrag;
    this.logoStart = logoStart;
    this.mainButtonCompose = mainButtonCompose;
    this.mainCard = mainCard;
    this.mainMessage = mainMessage;
    this.mainTitle = mainTitle;
    this.nosubOfferCompose = nosubOfferCompose;
    this.settingsFab = settingsFab;
    this.shareFab = shareFab;
    this.startSwitch = startSwitch;
    this.statusPill = statusPill;
    this.statusPillSpinner = statusPillSpinner;
    this.statusPillText = statusPillText;
    this.statusPriceText = statusPriceText;
    this.statusSpacer = statusSpacer;
    this.statusText = statusText;
    this.telegramCard = telegramCard;
    this.trafficBypassCaption = trafficBypassCaption;
    this.trafficBypassGroup = trafficBypassGroup;
    this.trafficDivider = trafficDivider;
    this.trafficServerCaption = trafficServerCaption;
    this.trafficServerGroup = trafficServerGroup;
    this.trafficStatusContainer = trafficStatusContainer;
    this.uploadIcon = uploadIcon;
    this.uploadSpeed = uploadSpeed;
  }

  /**
   * The abstract setter is implemented by the subclass, and the getter beside it reads the
   * protected field that setter writes. The same pairing holds for all six variables.
   */
  public abstract void setFragment(TunnelListFragment fragment);

  public TunnelListFragment getFragment() {
    return mFragment;
  }

  public abstract void setItem(ObservableTunnel item);

  public ObservableTunnel getItem() {
    return mItem;
  }

  public abstract void setRowConfigurationHandler(ObservableKeyedRecyclerViewAdapter.RowConfigurationHandler rowConfigurationHandler);

  public ObservableKeyedRecyclerViewAdapter.RowConfigurationHandler getRowConfigurationHandler() {
    return mRowConfigurationHandler;
  }

  /**
   * The getter returns the same list reference last passed to setTunnels.
   */
  public abstract void setTunnels(ObservableKeyedArrayList<String, ObservableTunnel> tunnels);

  public ObservableKeyedArrayList<String, ObservableTunnel> getTunnels() {
    return mTunnels;
  }

  public abstract void setViewModel(SettingsViewModel viewModel);

  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setVpnViewModel(VPNViewModel vpnViewModel);

  public VPNViewModel getVpnViewModel() {
    return mVpnViewModel;
  }

  /**
   * This deprecated overload takes a binding component and inflates with no parent and no
   * attachment. The cast assumes inflateInternal returned a binding for this layout.
   */
  @Deprecated
  public static TunnelListFragmentBinding inflate(LayoutInflater inflater, Object component) {
    return (TunnelListFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tunnel_list_fragment, null, false, component);
  }

  /**
   * Same as calling the deprecated overload above with a null component.
   */
  @NonNull
  public static TunnelListFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  /**
   * Forwards to the four-argument overload with a null component. Both parent and attachToParent
   * pass through to inflateInternal unchanged.
   */
  @NonNull
  public static TunnelListFragmentBinding inflate( LayoutInflater inflater ,  ViewGroup parent ,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, null);
  }

  /**
   * Binds a view tree already inflated from tunnel_list_fragment, using a null component.
   */
  @NonNull
  public static TunnelListFragmentBinding bind( View view) {
    return bind(view, null);
  }

  /**
   * Passes the layout id so ViewDataBinding.bind creates the binding for this layout, then narrows
   * the general binding it returns to this type.
   */
  @Deprecated
  public static TunnelListFragmentBinding bind(@NonNull View view, Object component) {
    return (TunnelListFragmentBinding)bind(component, view, R.layout.tunnel_list_fragment);
  }

  /**
   * All the non-deprecated inflate paths land here or in the two-argument overload. Both reach
   * inflateInternal with the same layout id.
   */
  @Deprecated
  public static TunnelListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (TunnelListFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tunnel_list_fragment, parent, attachToParent, component);
  }

}
