/*
 * Base binding for the support chat screen, holding final references to its buttons, header views,
 * message input and message list. It declares no bound variables, so it gives typed access to
 * views only. Every static inflate and bind form ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the support_chat_fragment layout, which creates the concrete binding
 * object.
 */
package ru.telviren.android.databinding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.telviren.android.R;

public abstract class SupportChatFragmentBinding extends ViewDataBinding {

  @NonNull
  public final FloatingActionButton deleteChatFab;

  @NonNull
  public final FloatingActionButton goBackFab;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ImageView logoMainFrag;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final FloatingActionButton sendButton;

  /**
   * _localFieldCount is the number of observable objects the concrete binding can watch. The views
   * are stored as passed, in this order.
   */
  public SupportChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton deleteChatFab, FloatingActionButton goBackFab, Guideline guidelineTop,
      View headerBackground, LinearLayout inputContainer, ImageView logoMainFrag,
      EditText messageInput, RecyclerView messagesRecyclerView, FloatingActionButton sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteChatFab = deleteChatFab;
    this.goBackFab = goBackFab;
    this.guidelineTop = guidelineTop;
    this.headerBackground = headerBackground;
    this.inputContainer = inputContainer;
    this.logoMainFrag = logoMainFrag;
    this.messageInput = messageInput;
    this.messagesRecyclerView = messagesRecyclerView;
    this.sendButton = sendButton;
  }

  @NonNull
  public static SupportChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // makes sure the binding mapper is initialized
    // Both short forms pass a null binding component, so no custom component is applied.
    return inflate(inflater, null);
  }

  /**
   * root is the parent whose layout params the inflated view receives, and attachToRoot decides
   * whether the view is also added to it.
   */
  @NonNull
  public static SupportChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // makes sure the binding mapper is initialized
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static SupportChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The result type is inferred from this method's return type, so the binding created for
    // support_chat_fragment must be a SupportChatFragmentBinding or a ClassCastException follows.
    return ViewDataBinding.inflateInternal(inflater, R.layout.support_chat_fragment, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static SupportChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the root view is not attached and gets no parent layout params; the caller
    // adds it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.support_chat_fragment, null, false, bindingComponent);
  }

  /**
   * Wraps a view tree already inflated from support_chat_fragment instead of inflating a new one.
   */
  @NonNull
  public static SupportChatFragmentBinding bind(@NonNull View view) {
    // makes sure the binding mapper is initialized
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static SupportChatFragmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view is looked up against support_chat_fragment, and the result is cast to this type
    // before returning.
    return (SupportChatFragmentBinding)bind(bindingComponent, view, R.layout.support_chat_fragment);
  }
}
