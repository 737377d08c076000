/*
 * Immutable holder for a single RuntimeShader reference.
 */
package app.ui;

import android.graphics.RuntimeShader;

public final class RuntimeShaderHolder {
    public final RuntimeShader shader;

    public RuntimeShaderHolder(RuntimeShader shader) {
        this.shader = shader;
    }
}
