/*
 * Shows saved benchmark results in a list, lets the user delete one or clear them all, and closes
 * the database when the view goes away. onCreateView looks up each required child view and packs
 * them into a binding. onViewCreated then creates the database helper, shows the progress layout,
 * wires the clear button and starts the history load on a background coroutine. Deletes arrive
 * through onRecordDelete, which hands the fragment itself to BenchmarkDeleteRecord so that class
 * can reach databaseHelper, adapter, hostContext and showSnackbar. All coroutines run in the
 * fragment's own MainScope.
 */
package app.benchmark.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import benchmark.BenchmarkDatabase
import benchmark.BenchmarkRecord
import adapter.HistoryAdapter
import databinding.FragmentBenchmarkBinding
import listener.HistoryListener
import com.ixtafen.storagebenchmarkplusstorageinfo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to MainScope makes every launch here run in one scope owned by this
 * fragment. Its coroutines run on the main thread unless a dispatcher such as Dispatchers.Default
 * is passed, and onDestroyView can cancel them in one call.
 */
@Suppress("unused")
class BenchmarkHistoryFragment : Fragment() , HistoryListener, CoroutineScope by MainScope(){

    companion object{
          const val RESET_VALUE = 0
    }

    /**
     * Set to the host activity in onViewCreated; onRecordDelete and the snackbars in the delete
     * and clear paths depend on it being non-null.
     */
    @JvmField var hostContext: Context? = null
    /**
     * Created in onViewCreated and shared with the delete and clear helpers, which get their
     * SQLite database from it; onDestroyView closes that database.
     */
    var databaseHelper: BenchmarkDatabase?=null
    var items = mutableListOf<BenchmarkRecord>()

    /**
     * Not assigned in this class; the delete and clear paths only edit and refresh the list when
     * it is non-null.
     */
    @JvmField var adapter: HistoryAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    @JvmField var dialog: AlertDialog? = null
    var binding: FragmentBenchmarkBinding? =null
    // delete Saved benchmark
    override fun onRecordDelete(timeofCheck: String) {
        // Copied once so the background coroutine keeps a non-null context; when hostContext is
        // null the delete request is ignored.
        val context : Context? = hostContext
        if(context != null) {
            // Dispatchers.Default keeps the SQL off the main thread; deleteRecord itself switches
            // back to Main for the list and the snackbar.
            launch(Dispatchers.Default) {
                val benchmarkDeleteRecord : BenchmarkDeleteRecord = BenchmarkDeleteRecord()
                benchmarkDeleteRecord.deleteRecord(context, timeofCheck, this@BenchmarkHistoryFragment)
            }
        }
    }

    /**
     * Only true shows the progress layout; false and null both hide it with GONE, which also frees
     * its space. It needs binding, so it can only be called between onCreateView and
     * onDestroyView.
     */
    fun setProgressVisible(progressVisible: Boolean?){
        val savedBenchmarkProgressLayout = binding!!.savedBenchmarkProgressLayout
        if(progressVisible == true) {
            savedBenchmarkProgressLayout.visibility = View.VISIBLE
        }else{
            savedBenchmarkProgressLayout.visibility = View.GONE
        }
    }

     /**
      * Any failure inside, such as a missing parent layout or a detached activity, is caught and
      * printed, so the message is simply not shown.
      */
     fun showSnackbar(mess: String, context: Context){
        try{
            val parent = this.activity?.findViewById<LinearLayout>(R.id.linearlayout_fragment_layout)
            val mySnackbar : Snackbar = Snackbar.make(parent!!, mess, Snackbar.LENGTH_SHORT)
            val snackbarView: View = mySnackbar.view

            // show day or night mode snackbar background
            val sharedPreferencesTheme : SharedPreferences = context.getSharedPreferences("storage", MODE_PRIVATE)
            var currentTheme : String = ""
            var currentThemeInt = 0
            try{
                // A missing key yields the default "NULL", which matches neither night mode below
                // and so gives the day colour.
                currentTheme= sharedPreferencesTheme.getString("Current_Theme", "NULL")!!
            }catch(e:Exception){}


            // The stored theme name is mapped to a number for the when below: "NIGHT_MODE" gives
            // 1, "NIGHT_MODE_AMOLED" gives 2, and anything else stays 0.
            if(currentTheme == "NIGHT_MODE"){
                currentThemeInt = 1
            }else if(currentTheme == "NIGHT_MODE_AMOLED"){
                currentThemeInt = 2
            }
            try{
                when (currentThemeInt) {
                    1 -> {
                        mySnackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.mySnackbarBackgroundColorNightMode))
                    }
                    2 -> {
                        mySnackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.mySnackbarBackgroundColorAMOLEDNightMode))
                    }
                    else -> {
                        mySnackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.mySnackbarBackgroundColor))
                    }
                }
            }catch(exe: Exception){
                exe.printStackTrace()
            }

            // The snackbar is not shown while the activity is finishing.
            if(!this.activity?.isFinishing!!)
                mySnackbar.show()
            val textView : TextView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView

            textView.gravity=Gravity.CENTER_HORIZONTAL
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each lookup runs only after the previous one succeeded, and missingViewId is advanced before
     * each lookup, so on failure it names the first view that was not found.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        val fragmentBinding =
        inflater.inflate(R.layout.fragment_benchmark_history, container, false)

        // the id of the first child view that could not be found
        var missingViewId = R.id.clear_HistoryButton
        // For example, if the button and the divider line exist but headerLayoutLL does not,
        // missingViewId ends as R.id.headerLayoutLL and the exception below reports that name.
        val clearHistoryButton = ViewBindings.findChildViewById<MaterialButton>(fragmentBinding, R.id.clear_HistoryButton)
        if (clearHistoryButton != null) {
            missingViewId = R.id.clearHistoryButtonLine
            val clearHistoryButtonLine = ViewBindings.findChildViewById<View>(fragmentBinding, R.id.clearHistoryButtonLine)
            if (clearHistoryButtonLine != null) {
                missingViewId = R.id.headerLayoutLL
                val headerLayout = ViewBindings.findChildViewById<LinearLayout>(fragmentBinding, R.id.headerLayoutLL)
                if (headerLayout != null) {
                    missingViewId = R.id.no_savedBenchmarks_textView
                    val noSavedBenchmarksTextView = ViewBindings.findChildViewById<TextView>(fragmentBinding, R.id.no_savedBenchmarks_textView)
                    if (noSavedBenchmarksTextView != null) {
                        missingViewId = R.id.savedBenchmarkProgressLLayout
                        val savedBenchmarkProgressLayout = ViewBindings.findChildViewById<LinearLayout>(fragmentBinding, R.id.savedBenchmarkProgressLLayout)
                        if (savedBenchmarkProgressLayout != null) {
                            missingViewId = R.id.savedBenchmarkResult_RecyclerView
                            val savedBenchmarkRecyclerView = ViewBindings.findChildViewById<RecyclerView>(fragmentBinding, R.id.savedBenchmarkResult_RecyclerView)
                            if (savedBenchmarkRecyclerView != null) {
                                missingViewId = R.id.savedbenchmarksAddressProgressSpinner
                                val savedBenchmarksProgressSpinner = ViewBindings.findChildViewById<ProgressBar>(fragmentBinding, R.id.savedbenchmarksAddressProgressSpinner)
                                if (savedBenchmarksProgressSpinner != null) {
                                    missingViewId = R.id.swipe_refreshlayout_BenchmarkResultAddresses
                                    val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(fragmentBinding, R.id.swipe_refreshlayout_BenchmarkResultAddresses)
                                    if (swipeRefreshLayout != null) {
                                        // The layout's root must be a CardView; otherwise this
                                        // cast throws ClassCastException, which is not caught
                                        // here.
                                        val rootCard = fragmentBinding as CardView
                                        binding = FragmentBenchmarkBinding(rootCard, clearHistoryButton, clearHistoryButtonLine,
                                            headerLayout, noSavedBenchmarksTextView, savedBenchmarkProgressLayout,
                                            savedBenchmarkRecyclerView, savedBenchmarksProgressSpinner, swipeRefreshLayout)
                                        return rootCard
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; view creation then fails with the resource
        // name of that view.
        throw NullPointerException("Missing required view with ID: " + fragmentBinding.resources.getResourceName(missingViewId))
    }

    /**
     * Cancels pending coroutines and closes the database on a background thread. binding is
     * cleared after super.
     */
    override fun onDestroyView() {
        Log.d("Filemanager12 " ,"Ondestory called")
        // Pending loads and deletes end with the view; onViewCreated starts the load again.
        coroutineContext.cancelChildren()
        try {


                    // This job is launched after cancelChildren, so that call does not cancel it.
                    // It runs on Dispatchers.Default because getting the writable database may
                    // open the file.
                    launch(Dispatchers.Default) {
                        try {
                            if (databaseHelper != null) {
                                try {
                                    val db = databaseHelper!!.writableDatabase
                                    // onViewCreated creates a new BenchmarkDatabase for the next
                                    // view.
                                    db.close()
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                                Log.d("db1", "Closed database saved articles")
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroyView()


        // Cleared last so the fragment holds no reference to the destroyed views. Until
        // onCreateView runs again, any binding!! access, such as in setProgressVisible, throws.
        binding = null ;
    }


    @SuppressLint("SetTextI18n")
    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isAdded skips setup when the fragment is not attached to an activity.
        if (isAdded) {


            // Every later step that needs a context uses this activity reference, which is set
            // before any coroutine starts.
            hostContext = activity

            try {

                // A new helper is made for each view, since onDestroyView closes the previous
                // one's database.
                databaseHelper = BenchmarkDatabase(context)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                setProgressVisible(true)

                binding!!.clearHistoryButton.setOnClickListener (HistoryDialogClickListener(this, 0))


                // Non-null here because it was just set from activity while isAdded is true;
                // otherwise the exception is caught below and the load never starts.
                val context : Context = hostContext!!

                // The load runs off the main thread, and LoadHistoryCoroutine is invoked with this
                // coroutine's scope as its argument.
                launch(Dispatchers.Default) {
                    LoadHistoryCoroutine(context, this@BenchmarkHistoryFragment)(this)
                }




            } catch (e: Exception) {
                // Any setup failure is only printed, and the steps after the failing one are
                // skipped.
                e.printStackTrace()
            }


        }

    }

}
