/*
 * Writes the Application into a CommentTutorialHelper's mContext field; this is its one injection
 * step.
 */
package unnamed;

import android.app.Application;

/** Sets the field of CommentTutorialHelper. */
public final class CommentTutorialHelperMembersInjector {
  public static void injectApplication(CommentTutorialHelper instance, Application value) {
    instance.mContext = value;
  }
}
