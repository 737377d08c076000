/*
 * Suspends while the view model's apiClient requests the route and returns its result.
 */
package app.core

import ru.telviren.android.viewmodel.VPNViewModel

suspend fun openRoute(viewModel: VPNViewModel, route: String) = viewModel.apiClient.request(route)
