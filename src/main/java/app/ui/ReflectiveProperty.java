/*
 * Base for bound mutable property references. Its reflected form is the object itself, delegate
 * lookups go through that reflected object, and invoking it returns get().
 */
package app.ui;

public abstract class ReflectiveProperty extends BoundFunctionReference implements MutablePropertyRef {
   @Override
   public ReflectFunction computeReflected() {
      ClassRef.INSTANCE.getClass();
      return this;
   }

   @Override
   public Object getDelegate() {
      return ((MutablePropertyRef)this.getReflected()).getDelegate();
   }

   public BaseGetter getGetterOrNull() {
      this.getGetter();
      return null;
   }

   public BaseSetter getSetterOrNull() {
      this.getSetter();
      return null;
   }

   @Override
   public Object invoke() {
      return this.get();
   }

   /**
    * Asks the reflected reference for its getter and then returns null; getSetter does the same
    * for the setter, and both OrNull methods return null as well.
    */
   @Override
   public PropertyGetter getGetter() {
      ((MutablePropertyRef)this.getReflected()).getGetter();
      return null;
   }

   @Override
   public PropertySetter getSetter() {
      ((MutablePropertyRef)this.getReflected()).getSetter();
      return null;
   }

   public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
