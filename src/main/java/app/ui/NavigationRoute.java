/*
 * Maps push or launcher extras to a route and names a route in short text. The static describe
 * reads the open key and builds the matching route only after checking its values. The instance
 * describe turns each route type back into a label, such as "screen" followed by the name.
 */
package app.ui;

public abstract class NavigationRoute {
   public final String describe() {
      if (this instanceof ScreenRoute2) {
         return "screen " + ((ScreenRoute2)this).name;
      } else if (this instanceof Page) {
         return "page " + ((Page)this).pageId;
      } else if (this instanceof ScreenRoute3) {
         return "cmd " + ((ScreenRoute3)this).command.describe();
      } else if (this instanceof CodeRoute) {
         return "email code";
      } else if (this instanceof UrlRoute) {
         return "link";
      } else if (equals(CloseRoute.INSTANCE)) {
         return "disconnect";
      } else {
         // A route of any other type throws.
         throw new kotlin.NoWhenBranchMatchedException();
      }
   }

   /**
    * The route that a push or launcher intent's extras ask for: "open" names the kind and
    * "name", "id", "arg" and "url" carry its values. Null when they name nothing the app knows.
    */
   public static NavigationRoute describe(java.util.Map<String, String> extras) {
      String open = extras.get("open");
      if (open == null) {
         return null;
      }
      switch (open) {
         case "screen": {
            String name = extras.get("name");
            // Only names listed in UiAction.screenNames are accepted; an unknown name gives null.
            return name != null && UiAction.screenNames.contains(name) ? new ScreenRoute2(name) : null;
         }
         case "page": {
            String id = extras.get("id");
            // An empty id gives null, while arg may be null.
            return id != null && id.length() > 0 ? new Page(id, extras.get("arg")) : null;
         }
         case "link": {
            // A null result from sanitizeUrl drops the route.
            String url = DeepLinkParser.sanitizeUrl(extras.get("url"));
            return url != null ? new UrlRoute(url) : null;
         }
         case "email_code": {
            String code = extras.get("arg");
            return code != null && code.length() > 0 ? new CodeRoute(code) : null;
         }
         case "disconnect":
            return CloseRoute.INSTANCE;
         // Any other open value is looked up as a settings command, and a key with no matching
         // command gives null.
         default: {
            UiAction command = UiAction.findSettingsCommand(open);
            return command != null ? new ScreenRoute3(command) : null;
         }
      }
   }
}
