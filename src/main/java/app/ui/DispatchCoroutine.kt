/*
 * Passes every argument, in the same order, to ImageTransformer.transform and returns its result
 * unchanged, as a suspending call.
 */
package app.ui

private suspend fun runTransform(
    imageTransformer: ImageTransformer,
    input: TransformInput,
    options: TransformOptions,
    context: LoaderContext,
    config: Any?,
    apiClient: ApiClient,
    targetView: TargetView
): Any? {
    return ImageTransformer.transform(
        imageTransformer,
        input,
        options,
        context,
        config,
        apiClient,
        targetView
    )
}
