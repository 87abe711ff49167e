/*
 * Runs a storage speed test that creates many small .txt files of random size in a FileBenchmark
 * folder under the app cache and reports how many files per second were written. The fragment owns
 * the state that the inner FileGenerationTask reads and writes: the counters, the shared progress
 * dialog, the view binding and the results database. Because of this, onCreateView must build the
 * binding before onViewCreated wires the start button. The task runs onPreExecute, then
 * doInBackground, then either onPostExecute, which shows and saves the result, or onCancelled,
 * which does neither. Both endings disable the button and call taskRunnerCleanup, which deletes
 * the folder off the main thread and then enables the button again.
 */
package app.benchmark.history

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity
import com.ixtafen.storagebenchmarkplusstorageinfo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import callback.ButtonStateResettable
import databinding.FragmentBenchmarkBinding
import benchmark.BenchmarkDatabase
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Random

/**
 * Delegating CoroutineScope to MainScope() lets taskRunnerCleanup call launch directly, and its
 * coroutines default to the main thread unless given another dispatcher.
 */
class BenchmarkFragment : Fragment(), CoroutineScope by MainScope(), ButtonStateResettable {
    /**
     * Set to the host activity in onViewCreated, where the preference reads use it with !!;
     * onDestroyView runs the file cleanup only when it is non-null.
     */
    var hostContext: Context? = null
    @JvmField var dialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Built by hand in onCreateView and set to null at the end of onDestroyView. Every later use
     * goes through binding!!, so task callbacks and the cleanup coroutine rely on the view still
     * existing or on their surrounding try blocks.
     */
    var binding: FragmentBenchmarkBinding? = null
    var database: BenchmarkDatabase? = null
    /**
     * Set true in onPreExecute and false in onCancelled.
     */
    @JvmField var isRunning = false
    private val logTag = "Async1"
    /**
     * Counts the files made in the current run. doInBackground writes it on a worker thread, while
     * onPreExecute, onPostExecute and onCancelled reset it to 0 on the main thread.
     */
    var generatedCount =0
    /**
     * After doInBackground zeroes it, this rises once per loop pass alongside generatedCount and
     * feeds both the progress percentage and the numerator of the progress text.
     */
    var filesAlreadyPresent =0
    /**
     * Milliseconds from the start of doInBackground to its end, set even when the loop stopped
     * early or a write failed.
     */
    var totalDuration = 0L
    /**
     * Target number of files per run. At 0 the loop stops before creating any file. Only 5000,
     * 10000 and 15000 get a preset label, and the result text treats every value other than 15000
     * and 10000 as the 5K preset.
     */
    var presetFileCount = 0
    var progressDialog: ProgressDialog? = null

    /**
     * Cancelled in onStop and onDestroyView. cancel(true) makes AsyncTask call onCancelled instead
     * of onPostExecute, so a stopped run neither shows nor saves results.
     */
    var benchmarkTask: FileGenerationTask? = null
    /**
     * Premium access needs this preference to equal the exact string "True" as well as a purchase
     * flag of "PURCHASED".
     */
    var googlePlayInstall: String = ""


    /**
     * Runs after onCreateView, so binding is already set. It opens the database, registers with
     * MainActivity and the shared loader, works out how many runs remain and hands that to the
     * start button's listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all setup once the fragment is detached, since activity and hostContext would then
        // be null.
        if (isAdded) {
            hostContext = activity
            try {
                // If opening fails, the field stays null and results are later not saved.
                database = BenchmarkDatabase(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                (activity as MainActivity).themeStore = this
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // A load already running shows its result in these views once it ends.
                MainActivity.sharedLoader().info.bind(view)
                if (MainActivity.sharedLoader().state == 0) {
                    MainActivity.sharedLoader().start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var purchaseFlag = "NULL"
            val sharedPreferences = hostContext!!.getSharedPreferences("storage", 0)
            // A key holding a non-string value makes getString throw ClassCastException, which the
            // catch turns into "NULL", read as not installed from the store.
            googlePlayInstall = try {
                sharedPreferences.getString("APP_INSTALLED_FROM_GOOGLE_PLAY", "NULL")!!
            } catch (e: Exception) {
                "NULL"
            }
            // A mutable box shared with BenchmarkClickListener. The 10 set here is replaced in
            // both branches below, so it never reaches the listener.
            val remainingCounter = Ref.IntRef()
            remainingCounter.element = 10
            val purchasePreferences = hostContext!!.getSharedPreferences("storage", 0)
            purchaseFlag = try {
                purchasePreferences.getString("INAPP_PURCHASE", "NULL")!!
            } catch (e: Exception) {
                "NULL"
            }
            //IF THE USER IS IN PREMIUM VERSION
            if (purchaseFlag == "PURCHASED" && googlePlayInstall == "True") {
                // Premium users get Int.MAX_VALUE remaining runs; everyone else gets the stored
                // count, or 0 if none was saved.
                remainingCounter.element = Int.MAX_VALUE
            } else {
                // User hasn't purchased a premium upgrade
                remainingCounter.element = hostContext!!.getSharedPreferences("storage", 0)
                    .getInt("REMAINING_BENCHMARK_TESTS", 0)
            }
            // One dialog per view, reused by every run: each onPreExecute reconfigures it and both
            // endings dismiss it.
            progressDialog = ProgressDialog(hostContext)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setCancelable(true)
            progressDialog!!.setTitle("Storage Benchmark")

            // Read once here, so a setting changed after the view is created reaches the listener
            // only when the view is built again.
            val BenchmarkSettingsFileCount = hostContext!!.getSharedPreferences("storage", Context.MODE_PRIVATE)
                .getInt("BENCHMARK_SETTINGS_FILE_COUNT", 0)
            binding!!.StartBenchmarkButton.setOnClickListener(
                BenchmarkClickListener(
                    this,
                    remainingCounter,
                    BenchmarkSettingsFileCount
                )
            )
        }
    }

    /**
     * Builds FragmentBenchmarkBinding by hand from the inflated layout; onViewCreated and every
     * task callback depend on it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_benchmark, container, false)

        // Each lookup throws NullPointerException naming the missing id, so a layout lacking any
        // of these eight views fails here rather than on first use.
        val BenchmarkStatusTVMain = view.findViewById<TextView>(R.id.BenchmarkStatusTVMain)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.BenchmarkStatusTVMain)}"
            )

        val StartBenchmarkButton = view.findViewById<MaterialButton>(R.id.StartBenchmarkButton)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.StartBenchmarkButton)}"
            )

        val TVViewLLTop = view.findViewById<LinearLayout>(R.id.TVViewLLTop)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.TVViewLLTop)}"
            )

        val imageViewLLTop = view.findViewById<LinearLayout>(R.id.imageViewLLTop)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.imageViewLLTop)}"
            )

        val imagetoOpenImageView = view.findViewById<ImageView>(R.id.imagetoOpenImageView)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.imagetoOpenImageView)}"
            )

        val linearlayoutIpDetailsLL = view.findViewById<LinearLayout>(R.id.linearlayout_ipDetailsLL)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.linearlayout_ipDetailsLL)}"
            )

        val nonetworkMainDesc = view.findViewById<TextView>(R.id.nonetworkMainDesc)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.nonetworkMainDesc)}"
            )

        val upgradetoProVersionMainButtonViewFrg = view.findViewById<MaterialButton>(R.id.upgradetoProVersionMainButtonViewFrg)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.upgradetoProVersionMainButtonViewFrg)}"
            )

        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val rootView = view as LinearLayout
        binding = FragmentBenchmarkBinding(
            rootView,
            BenchmarkStatusTVMain,
            StartBenchmarkButton,
            TVViewLLTop,
            imageViewLLTop,
            imagetoOpenImageView,
            linearlayoutIpDetailsLL,
            nonetworkMainDesc,
            upgradetoProVersionMainButtonViewFrg
        )
        return rootView
    }

    /**
     * Tears down in order: it stops the task, detaches from MainActivity, dismisses the dialog,
     * deletes benchmark files and closes the database, and only after super does it clear the
     * binding. Separate try blocks keep one failure from skipping the later steps.
     */
    override fun onDestroyView() {
        try {
            benchmarkTask?.cancel(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            (activity as MainActivity).themeStore = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (hostContext != null) {
                // Deletion runs in a coroutine and may finish after binding is null; the try
                // inside the coroutine covers re-enabling the button.
                taskRunnerCleanup(hostContext)
            }
            if (database != null) {
                try {
                    database!!.writableDatabase.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Log.d("db1", "Closed database ip")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroyView()
        binding = null
    }

    /**
     * Stopping the fragment also stops a running benchmark, which then ends through onCancelled.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (benchmarkTask != null) {
                benchmarkTask!!.cancel(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //TASK FOR THE FILE GENERATION BENCHMARK

    @SuppressLint("StaticFieldLeak")
    inner class FileGenerationTask(
        context: Context?,
        private val maxFileIndex: Int,

        ) : AsyncTask<Void?, Int?, Void?>() {

        /**
         * Held weakly so the task alone does not keep the context alive; each callback reads it
         * again with get().
         */
        private val contextRef: WeakReference<Context?> = WeakReference(context)
        //Raw start time of test
        private var startTimeMillis: Long = 0

        //Formatted start time text of test
        private var startTimeText: String = "-"
        /**
         * Percentage shown in the progress text. doInBackground sets it to 0.0 before the loop, so
         * this starting value is never shown.
         */
        private var progress: Double = 0.9
        /**
         * Reset at the start of doInBackground, so the measured time leaves out the dialog setup
         * in onPreExecute.
         */
        private var benchmarkStartTime = System.currentTimeMillis()

        /**
         * Label saved with the result; it stays "-" when presetFileCount is not one of the three
         * presets.
         */
        private var generationPreset: String = "-"


        /**
         * Runs on the main thread before doInBackground. It reconfigures the shared dialog for
         * this run, marks the fragment running, resets the counter and relabels the start button.
         */
        override fun onPreExecute() {
            val context = contextRef.get()

            progressDialog?.setMessage("Running Benchmark")
            progressDialog?.setTitle("Running Benchmark")
            progressDialog?.setIndeterminate(false)
            progressDialog?.setCancelable(true)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            isRunning = true

            generatedCount = 0
            // Both the dialog's Cancel button and any other cancel of the dialog go to listeners
            // that receive the fragment and this task.
            progressDialog?.setButton(
                DialogInterface.BUTTON_NEGATIVE, "Cancel",
                BenchmarkDialogClickListener(this@BenchmarkFragment, this, context)
            )
            progressDialog?.setOnCancelListener(
                BenchmarkCancelListener(
                    this@BenchmarkFragment,
                    this,
                    context
                )
            )
            binding!!.StartBenchmarkButton.text = "Stop Benchmark"
            try {
                // activity!! throws when the fragment is detached; the catch then leaves the
                // dialog hidden while the task still runs.
                if (!activity!!.isFinishing) {
                    progressDialog?.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Runs on a worker thread. It records the start time, picks the preset label and makes
         * sure the folder exists. It then creates files one by one until presetFileCount is
         * reached, maxFileIndex + 1 passes are used up, or the task is cancelled.
         */
        override fun doInBackground(vararg p1: Void?): Void? {
            val context = contextRef.get()
            benchmarkStartTime = System.currentTimeMillis()
            generatedCount = 0

            try {
                startTimeMillis = System.currentTimeMillis()
                // Uses the device's default locale and style; this text is what gets stored with
                // the result.
                startTimeText = DateFormat.getDateTimeInstance().format(startTimeMillis)
                when (presetFileCount) {
                    5000 -> generationPreset = "Basic Preset (5K .txt files)"
                    10000 -> generationPreset = "Default Preset (10K .txt files)"
                    15000 -> generationPreset = "High Preset (15K .txt files)"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                //CREATING FILE BENCHMARK DIRECTORY IF IT DOESN'T EXIST
                var file = File(context?.cacheDir.toString() + "/FileBenchmark/")
                if (!file.exists()) {
                    file = File(context?.cacheDir.toString() + "/FileBenchmark/")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                }
                //FETCHING THE EXISTING FILE COUNT
                try {
                    // list() returns null when the path is not a readable directory; the !! then
                    // throws and the catch keeps the old value.
                    filesAlreadyPresent = file.list()!!.size
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //Files already present are not counted, the count starts from zero
                if (filesAlreadyPresent > 0) {
                    Log.d(logTag, "set filesAlreadyPresent to zero")
                    filesAlreadyPresent = 0
                }
                // resetting progress
                progress = 0.0
                Log.d(logTag, "cur task file generation benchmark started")
                if (file.exists()) {
                    // The range 0..maxFileIndex is inclusive, so it allows at most maxFileIndex +
                    // 1 files. With a target of 10000 and a larger maxFileIndex, the count check
                    // at the bottom ends the loop after the 10000th file.
                    for (fileIndex in 0..maxFileIndex) {
                        // The cancel flag is checked once per file, so a cancel takes effect
                        // before the next file is made.
                        if (isCancelled) break

                        // Matters only on the first pass, when the target is 0; after that the
                        // bottom check breaks first.
                        if (generatedCount >= presetFileCount) {
                            Log.d(
                                logTag,
                                "Encountered break after reching the file count"
                            )
                            break
                        }

                        try {
                            val rnd = Random()
                            val builder = StringBuilder(5) // 5 is the length of the alphanumeric string we r generating
                            var i = 0
                            // Each name is 5 characters drawn from the 36 digits and lowercase
                            // letters in the string below, giving 36^5 = 60,466,176 possible
                            // names.
                            while (i < 5) {
                                // Adding the generated character to the builder.
                                builder.append(
                                    "0123456789qwertyuiopasdfghjklzxcvbnm"[rnd.nextInt(
                                        "0123456789qwertyuiopasdfghjklzxcvbnm".length
                                    )]
                                )
                                i++
                            }

                            // A name drawn twice reopens the existing file, so the folder can hold
                            // fewer files than generatedCount counts.
                            val FilesNewAct = File(
                                file,
                                builder.toString() + ".txt"
                            )

                            //Random size of up to 8 KB
                            val sizeInBytes =
                                0 + Random().nextInt((8192 - 0) + 1)
                            //Putting the file size
                            val randomAccessFile =
                                RandomAccessFile(FilesNewAct, "rw")
                            // nextInt(8193) yields 0 to 8192 bytes inclusive. setLength sizes the
                            // file without writing each byte, and use closes the handle even if
                            // setLength throws.
                            randomAccessFile.use { it.setLength(sizeInBytes.toLong()) }
                        } catch (cu: Exception) {
                            cu.printStackTrace()
                            // A file that could not be written ends the run like a cancel, so no
                            // result is shown or saved for it.
                            cancel(true)
                        }
                        //Publishing progress before incrementing, so it reports the files created up to this index.
                        publishProgress(generatedCount)
                        // Both counters rise on every pass, including one whose write failed and
                        // called cancel.
                        generatedCount++
                        progress =
                            1.0 * (++filesAlreadyPresent) / presetFileCount * 100
                        val avn = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
                        avn.roundingMode = RoundingMode.CEILING
                        progress = avn.format(progress).toDouble()

                        if (!(generatedCount < presetFileCount)) {
                            Log.d(
                                logTag,
                                "Encountered break after reching the file count"
                            )
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Measured after the loop, so it includes the time spent formatting progress and
            // publishing updates, not just the file writes.
            totalDuration = System.currentTimeMillis() - benchmarkStartTime
            Log.d(logTag, "Reached end of do in bg ")
            return null
        }

        /**
         * Runs on the main thread. The published count is ignored; the text is built from the
         * progress field and filesAlreadyPresent, which the worker thread keeps changing.
         */
        override fun onProgressUpdate(vararg progress: Int?) {
            super.onProgressUpdate(*progress)
            try{
                // The loop never lets filesAlreadyPresent pass presetFileCount, and the last file
                // gives exactly 100.0, so this cancel fires only if the counters overshoot.
                if (this.progress > 100.0) {
                    cancel(true)
                }
                // For example, "Progress : 25.0 % (2500/10000)".
                progressDialog?.setMessage("Please wait \nProgress : " + this.progress + " % (" + filesAlreadyPresent + "/" + presetFileCount + ")")
            }catch (e : Exception){
                e.printStackTrace()
            }
        }

        /**
         * Runs on the main thread only when the task was not cancelled. It dismisses the progress
         * dialog, shows a snackbar and a results dialog, saves the result and then deletes the
         * files.
         */
        override fun onPostExecute(p1: Void?) {
            super.onPostExecute(p1)
            val context = contextRef.get()
            try {
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val file1 = File(context?.cacheDir.toString() + "/FileBenchmark/")
            val filesAlreadyPresent1 = file1.list()!!.size
            progressDialog?.setTitle("Storage Benchmark")
            binding!!.StartBenchmarkButton.text = "Run Benchmark"
            try {
                showSnackbar(context, "Benchmark ran successfully!")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val alertDialog = AlertDialog.Builder(
                    context
                ).create()
                alertDialog.setTitle("Benchmark Results")
                // With totalDuration 12345 ms, 12.345 s is shown as 12.35, and 10000 files give
                // 10000 / 12.345 = 810.04..., shown rounded up as 810.05 files/s. Speed uses
                // presetFileCount and the unrounded duration, not the number of files actually
                // made.
                val durationInSeconds = totalDuration / 1000.0
                // This text is only shown and stored, never parsed back, so its decimal separator
                // follows the device locale.
                val df = DecimalFormat("#.##")
                df.roundingMode = RoundingMode.CEILING
                val durationInSecondsString = df.format(durationInSeconds)
                val filesPerSecondString = df.format(presetFileCount.toDouble() / durationInSeconds)
                alertDialog.setMessage(
                    when (presetFileCount) {
                        15000 -> "15K .txt files preset" + "\n\nTotal duration : " + durationInSecondsString + " seconds" + "\nFile generation speed : " + filesPerSecondString + " files/s"
                        10000 -> "10K .txt files preset" + "\n\nTotal duration : " + durationInSecondsString + " seconds" + "\nFile generation speed : " + filesPerSecondString + " files/s"
                        else -> "5K .txt files preset" + "\n\nTotal duration : " + durationInSecondsString + " seconds" + "\nFile generation speed : " + filesPerSecondString + " files/s"
                    }
                )
                alertDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    "Close",
                    DismissClickListener.INSTANCE
                )
                if (!alertDialog.isShowing) {
                    alertDialog.show()
                }
                //SAVING THE TEST RESULTS
                try {
                    if (database != null) {
                        // Stores the preset label, the formatted start time, the speed text with
                        // its unit and the raw start time; this is skipped when the database
                        // failed to open.
                        database!!.saveResult(
                            generationPreset,
                            startTimeText,
                            "$filesPerSecondString files/s",
                            startTimeMillis
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                generatedCount = 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Deleting all the generated files
            if (context != null) {
                // The button stays disabled until taskRunnerCleanup has deleted the folder, so a
                // new run cannot start while files are still being removed.
                binding!!.StartBenchmarkButton.isEnabled = false
                taskRunnerCleanup(context)
            }
        }

        /**
         * Runs on the main thread instead of onPostExecute after cancel(true), including cancels
         * from onStop, onDestroyView, a failed write or the progress check. It deletes the files
         * and restores the dialog and button without showing or saving results.
         */
        override fun onCancelled(p1: Void?) {
            super.onCancelled(p1)
            val context = contextRef.get()
            Log.d(logTag, "cur task file generation benchmark cancelled")
            generatedCount = 0
            try {
                if (context != null) {
                    binding!!.StartBenchmarkButton.isEnabled = false
                    taskRunnerCleanup(context)
                }
                try {
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                isRunning = false
                if (progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
                progressDialog?.setTitle("Storage Benchmark")
                // Uses the fragment's hostContext, so the message does not depend on the task's
                // weak reference.
                showSnackbar(hostContext, "You have stopped the benchmark")
                binding!!.StartBenchmarkButton.text = "Run Benchmark"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }
    //CODE FOR CLEANING THE DATA OF THE BENCHMARK
    @SuppressLint("SdCardPath")
    fun taskRunnerCleanup(activity: Context?) {
        // Deletion runs on Dispatchers.Default to keep the main thread free; the button is
        // re-enabled afterwards on the main thread.
        launch(Dispatchers.Default) {
            // The context must be non-null; both callers check it before calling.
            val file = File("${activity!!.cacheDir}/FileBenchmark/")

            // Deletion happens only inside the app's own cache, whichever user or profile runs it.
            val isDeveloperPathOne = file.path.startsWith("/data/data/com.ixtafen.storagebenchmarkplusstorageinfo/cache")
            val isDeveloperPathTwo = file.path.startsWith(activity.cacheDir.path)

            // Nothing is deleted when the folder is missing. deleteRecursively removes the files
            // and then the folder itself, and the next run recreates it.
            if (file.exists() && (isDeveloperPathOne || isDeveloperPathTwo)) {
                file.deleteRecursively()
                Log.d(logTag, "taskRunnerCleanupm called")
            }
            // The try covers a binding already cleared by onDestroyView by the time deletion
            // finishes.
            withContext(Dispatchers.Main) {
                // Update UI components here
                try {
                    binding!!.StartBenchmarkButton.isEnabled = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

    }
    /**
     * Shows a short message on the activity's linearlayout_fragment_layout, tinted for the saved
     * theme. Any failure, such as requireActivity throwing once the fragment is detached, is
     * printed and no snackbar appears.
     */
    fun showSnackbar(context: Context?, snackTitle: String) {
        try {
            val linearLayout = requireActivity().findViewById<LinearLayout>(R.id.linearlayout_fragment_layout)
            val snackbar = Snackbar.make(linearLayout, snackTitle, Snackbar.LENGTH_SHORT)
            val snackbarView = snackbar.view
            var str = "NULL"

            var defineFS = 0

            //Check if normal theme , amoled or night theme:
            //IF NORMAL:  0
            //IF NIGHT MODE: 1
            //IF AMOLE MODEL: 2
            val defineST = context!!.getSharedPreferences(
                "storage",
                Context.MODE_PRIVATE
            )
            //Set color for current theme.
            try {
                // A missing key gives "NULL", and a non-string value throws and leaves str as
                // "NULL"; both count as the normal theme.
                str = defineST.getString("Current_Theme", "NULL")!!
            } catch (e: Exception) {
            }
            // "NIGHT_MODE" picks 1 and "NIGHT_MODE_AMOLED" picks 2; any other stored text falls
            // back to 0 and the normal colour.
            defineFS = if (str == "NIGHT_MODE") {
                1
            } else {
                if (str == "NIGHT_MODE_AMOLED") {
                    2
                } else 0
            }
            try {
                val myBackgroundColorValue = if (defineFS == 1) {
                    ContextCompat.getColor(context, R.color.mySnackbarBackgroundColorNightMode)
                } else if (defineFS == 2) {
                    ContextCompat.getColor(
                        context,
                        R.color.mySnackbarBackgroundColorAMOLEDNightMode
                    )
                } else {
                    ContextCompat.getColor(context, R.color.mySnackbarBackgroundColor)
                }
                snackbar.setBackgroundTint(myBackgroundColorValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (!requireActivity().isFinishing) {
                snackbar.show()
            }
            // If snackbar_text is not found, textView is null, and the gravity assignment throws
            // into the outer catch after the snackbar is already shown.
            val textView =
                snackbarView.findViewById<TextView>(com.ixtafen.storagebenchmarkplusstorageinfo.R.id.snackbar_text)
            textView.gravity = Gravity.CENTER_HORIZONTAL
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Hides the upgrade button and enables the start button; after onDestroyView the null binding
     * throws here and the error is only printed.
     */
    override fun resetButtonState() {
        try {
            binding!!.upgradetoProVersionMainButtonViewFrg.visibility =
                Button.GONE
            binding!!.StartBenchmarkButton.isEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
