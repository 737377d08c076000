/*
 * Message type with an int version (field 1) and a VpnParams params (field 2), built around one
 * shared default instance. Static setters and clearVersion change fields directly, and parseFrom
 * decodes bytes through Host.parseMessage. dispatch answers the base class's per-operation
 * requests: the default instance, a fresh instance, a builder, the field layout and a parser
 * created lazily.
 */
package app.ui;

public final class VpnConfig extends Host {
   public static final int PARAMS_FIELD_NUMBER = 2;
   /**
    * Created on the first request in dispatch and shared afterwards; volatile so the unlocked read
    * sees a fully built parser.
    */
   private static volatile MessageParser PARSER = null;
   public static final int VERSION_FIELD_NUMBER = 1;
   private static final VpnConfig DEFAULT_INSTANCE = new VpnConfig();
   private VpnParams params_;
   private int version_;

   static {
      // Registered with Host as soon as the class loads.
      Host.registerDefaultInstance(VpnConfig.class, DEFAULT_INSTANCE);
   }

   public static void setParams(VpnConfig config, VpnParams params) {
      // The getClass() calls make a null config or params throw NullPointerException before the
      // assignment.
      config.getClass();
      params.getClass();
      config.params_ = params;
   }

   public static CloneableWrapper newBuilder() {
      return (CloneableWrapper)(VpnConfig.DEFAULT_INSTANCE).createBuilder();
   }

   public static VpnConfig parseFrom(ByteString data, ExtensionLookup registry) throws ProtoMessages {
      return (VpnConfig)Host.parseMessage(VpnConfig.DEFAULT_INSTANCE, data, registry);
   }

   public static void clearVersion(VpnConfig config) {
      config.version_ = 0;
   }

   public final VpnParams getParams() {
      VpnParams params = this.params_;
      VpnParams result = params;
      // An unset params reads as the VpnParams default instance rather than null.
      if (params == null) {
         result = VpnParams.getDefaultInstance();
      }

      return result;
   }

   public final int getVersion() {
      return this.version_;
   }

   @Override
   public final Object dispatch(int method) {
      // The operation index is first mapped through IconPaths.decrementChecked; any unmatched
      // result throws UnsupportedOperationException.
      switch (IconPaths.decrementChecked(method)) {
         case 0:
            return (byte)1;
         case 1:
            return null;
         case 2:
            // Field names are listed in field-number order, version_ then params_.
            Object[] fields = new Object[]{"version_", "params_"};
            return new MessageInfo(VpnConfig.DEFAULT_INSTANCE, "", fields);
         case 3:
            return new VpnConfig();
         case 4:
            return new CloneableWrapper(VpnConfig.DEFAULT_INSTANCE);
         case 5:
            return VpnConfig.DEFAULT_INSTANCE;
         case 6:
            MessageParser parser = PARSER;
            if (parser == null) {
               // The second check inside the lock stops two racing threads from each creating a
               // parser.
               synchronized (VpnConfig.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GenericParser();
                     PARSER = parser;
                  }
               }
            }

            return parser;
         default:
            throw new UnsupportedOperationException();
      }
   }
}
