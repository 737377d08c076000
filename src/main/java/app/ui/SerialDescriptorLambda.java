/*
 * Deferred computation bound to a PluginGeneratedSerialDescriptor, where caseIndex picks one of
 * three results when invoke runs. Case 0 passes the descriptor and its type parameter descriptors
 * to CoroutineLauncher.build. Case 1 yields the generated serializer's child serializers. Any
 * other index passes the descriptors of the type parameter serializers to AvatarParser.fromList.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class SerialDescriptorLambda extends Lambda implements Function0 {
    /**
     * Selects the invoke branch; every value other than 0 and 1 takes the default branch.
     */
    public final int caseIndex;
    public final PluginGeneratedSerialDescriptor descriptor;

    public SerialDescriptorLambda(PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor, int i) {
        super(0);
        this.caseIndex = i;
        this.descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = this.descriptor;
                return CoroutineLauncher.build(pluginGeneratedSerialDescriptor,
                        (SerialDescriptor[]) pluginGeneratedSerialDescriptor.typeParameterDescriptors$delegate.getValue());
            }
            case 1: {
                GeneratedSerializer generatedSerializer = this.descriptor.generatedSerializer;
                KSerializer[] childSerializers;
                // Falls back to KotlinRuntime.EMPTY_SERIALIZERS instead of null when there is no
                // generated serializer or it returns null.
                return (generatedSerializer == null || (childSerializers = generatedSerializer.childSerializers()) == null)
                        ? KotlinRuntime.EMPTY_SERIALIZERS
                        : childSerializers;
            }
            default: {
                GeneratedSerializer generatedSerializer2 = this.descriptor.generatedSerializer;
                KSerializer[] genericComponentSerializers = generatedSerializer2 == null ? null : generatedSerializer2.typeParametersSerializers();
                // Stays null when there is no generated serializer or it returns no type parameter
                // serializers, and that null is what reaches fromList.
                ArrayList arrayList = null;
                if (genericComponentSerializers != null) {
                    // Presized to the array length, and the descriptors keep the serializers'
                    // order.
                    ArrayList arrayList2 = new ArrayList(genericComponentSerializers.length);
                    int length = genericComponentSerializers.length;
                    int i = 0;
                    while (i < length) {
                        arrayList2.add(genericComponentSerializers[i].getDescriptor());
                        i++;
                    }
                    arrayList = arrayList2;
                }
                return AvatarParser.fromList(arrayList);
            }
        }
    }
}
