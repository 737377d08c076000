package app.ui;

public abstract class NavigationRoute {
   /**
    * Short label for each route kind. Any other subclass throws UnknownSeverityException.
    */
   public final String describe() {
      if (this instanceof ScreenRoute) {
         return "screen " + ((ScreenRoute)this).name;
      } else if (this instanceof Page) {
         return "page " + ((Page)this).pageId;
      } else if (this instanceof CommandRoute) {
         return StringUtil.concat("cmd ", ((CommandRoute)this).command.label());
      } else if (this instanceof EmailCodeRoute) {
         return "email code";
      } else if (this instanceof LinkRoute) {
         return "link";
      } else if (equals(DisconnectRoute.INSTANCE)) {
         return "disconnect";
      } else {
         throw new UnknownSeverityException(0);
      }
   }
}
