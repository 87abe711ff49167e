package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Main-thread handler utilities.
 */
internal object MainThreads {

	/**
	 * Dispatcher for the main looper, or null when it cannot be created.
	 */
	internal val mainDispatcher: MainCoroutineDispatcher? = runCatching {
		// Any failure while creating the handler or dispatcher leaves this null.
		HandlerDispatcher(createHandler(Looper.getMainLooper(), true), null, false)
	}.getOrNull()

	/**
	 * Creates a handler for [looper], asynchronous when [async] is set.
	 */
	private fun createHandler(looper: Looper, async: Boolean): Handler {
		if (!async) return Handler(looper)

		// From API 28, the asynchronous handler comes from Handler.createAsync.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
			return method.invoke(null, looper) as Handler
		}

		// Below API 28, the async constructor is used. If it is absent, the handler falls back to
		// a plain synchronous one.
		return try {
		//	`Handler(Looper looper, Handler.Callback callback, boolean async)`
			Handler::class.java
				.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
				.newInstance(looper, null, true)
		} catch (e: NoSuchMethodException) {
			Handler(looper)
		}
	}

	@Volatile
	private var choreographer: Choreographer? = null
}
