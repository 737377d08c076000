package app.ui

/** An activity that hosts the server-driven UI: its navigator runs the config's pages and actions. */
interface ServerUiHost {
    val serverUi: MainNavigator
}
