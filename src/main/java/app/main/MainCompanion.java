package app.main;

/**
 * MainActivity's companion, as the listeners reference it; it holds no state.
 */
public final class MainCompanion {
}
