package app.ui;

public interface AppMarker extends IteratorMarker {}
