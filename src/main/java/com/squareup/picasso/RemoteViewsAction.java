/*
 * Loads a bitmap into one view inside a RemoteViews and then pushes the changed RemoteViews out
 * through the update hook that subclasses supply. On success, complete sets the bitmap. On error,
 * setImageResource sets the error drawable. Both then call update, which the nested notification
 * variant implements by posting its Notification again. The target reported to the base class is a
 * wrapper built on first use whose equality rests on the RemoteViews and the view id, so two
 * actions aimed at the same remote view report equal targets.
 */
package com.squareup.picasso;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

abstract class RemoteViewsAction extends Action {
  /**
   * Built on the first call to getRemoteViewsTarget and reused afterwards, so every later lookup
   * returns the same wrapper.
   */
  private RemoteViewsTarget target;

  @Override Object getTarget() {
    return getRemoteViewsTarget();
  }

  final RemoteViews remoteViews;
  final int viewId;

  RemoteViewsAction(Picasso picasso, Request request, RemoteViews remoteViews, int viewId,
                    int errorResId, int memoryPolicy, int networkPolicy, Object tag, String key) {
    super(picasso, null, request, memoryPolicy, networkPolicy, errorResId, null, key, tag, false);
    this.remoteViews = remoteViews;
    this.viewId = viewId;
  }

  @Override void complete(Bitmap result, Picasso.LoadedFrom from) {
    remoteViews.setImageViewBitmap(viewId, result);
    update();
  }

  @Override public void error() {
    // A zero resource id means no error drawable was given, so the view is left as it was and
    // update is not called.
    if (errorResId != 0) {
      setImageResource(errorResId);
    }
  }

  /** Accessor to swap the bitmap in the {@link RemoteViews} object when the action is complete. */
  abstract void update();

  /** Lazily creates the wrapper for the remote views and view id. */
  RemoteViewsTarget getRemoteViewsTarget() {
    if (target == null) {
      target = new RemoteViewsTarget(remoteViews, viewId);
    }
    return target;
  }

  /**
   * A simple RemoteView wrapper to aid in distinguishing between unique RemoteViews.
   */
  static class RemoteViewsTarget {
    final RemoteViews remoteViews;
    final int viewId;

    RemoteViewsTarget(RemoteViews views, int viewId) {
      this.remoteViews = views;
      this.viewId = viewId;
    }

    @Override public boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj == null || getClass() != obj.getClass()) return false;

      RemoteViewsTarget that = (RemoteViewsTarget) obj;
      // Both the view id and the RemoteViews must match, and hashCode mixes the same two fields,
      // so equal wrappers also hash alike.
      return (viewId == that.viewId && remoteViews.equals(that.remoteViews));
    }

    @Override public int hashCode() {
      int result = remoteViews.hashCode();
      // Uses the usual 31-multiplier mix; for example, a RemoteViews hash of 2 and a viewId of 5
      // give 31*2+5 = 67.
      result = 31 * result + viewId;
      return result;
    }
  }

  /**
   * Unlike complete, this sets a drawable resource rather than a bitmap, but it still ends in
   * update so the change reaches the remote side.
   */
  void setImageResource(int resId) {
    remoteViews.setImageViewResource(viewId, resId);
    update();
  }



  static class NotificationAction extends RemoteViewsAction {
    private final int notificationId;
    private final Notification notification;

    @Override Object getTarget() {
      return super.getRemoteViewsTarget();
    }

    NotificationAction(Picasso picasso, Request request, RemoteViews remoteViews, int viewId,
                       int notificationId, Notification notification, int memoryPolicy, int networkPolicy,
                       String key, Object tag, int errorResId) {
      super(picasso, request, remoteViews, viewId, errorResId, memoryPolicy, networkPolicy, tag, key);

      this.notificationId = notificationId;
      this.notification = notification;
    }

    @Override void update() {
      // Posting again with the same notification id replaces the notification already shown, so it
      // carries the RemoteViews change made just before.
      NotificationManager manager = Utils.getService(picasso.context, "notification");
      manager.notify(notificationId, notification);
    }

   }

}
