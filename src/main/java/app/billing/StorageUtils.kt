/*
 * Groups unrelated helpers: storage usage text, a network check, removable-storage lookup,
 * byte-size formatting, access to one private SharedPreferences file, and RSA purchase-signature
 * checks. The two used-space methods compute the same value and both format it through
 * formatFileSize, so a failure in either shows as "-". hasRemovableStorage calls
 * findExternalSdCard on every API level except 30, and both decide by the exact API level. The
 * object holds no mutable state, and the preference helpers share the file named "storage", so
 * values written by the put methods are read back by the get methods.
 */
package app.billing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.text.DecimalFormat

object StorageUtils {

    /**
     * Used bytes are total bytes minus available blocks times block size. For example, 1000 blocks
     * of 4096 bytes with 250 available gives 4,096,000 − 1,024,000 = 3,072,000 bytes, shown as
     * "2.93 MB".
     */
    fun getInternalUsedSpaceText(): String {
        var tot = 0L
        var free = 0L
        var blockSize = 0L
        try {
            val path = Environment.getDataDirectory().absolutePath
            val stat = StatFs(path)

            tot = (stat.blockCountLong * stat.blockSizeLong)
            // free holds a block count, not bytes; it is multiplied by blockSize only at the
            // return.
            free = (stat.availableBlocksLong)
            blockSize = (stat.blockSizeLong)

        } catch (e: Exception) {
            Log.d("Exception Handled", "Handled")
            return formatFileSize(0L)
        }
        return formatFileSize(((tot - free * blockSize)))
    }


    /**
     * A null result from findExternalSdCard makes the !! throw; the catch turns that, like any
     * StatFs failure, into "-".
     */
    fun getExternalUsedSpaceText(context: Context?): String {
        var tot = 0L
        var free = 0L
        var blockSize = 0L
        try {
            val path = findExternalSdCard(context)!!.path

            val stat = StatFs(path)

            tot = (stat.blockCountLong * stat.blockSizeLong)
            free = (stat.availableBlocksLong)
            blockSize = (stat.blockSizeLong)

        } catch (e: Exception) {
            Log.d("Exception Handled", "Handled")
            return formatFileSize(0L)
        }
        return formatFileSize(((tot - free * blockSize)))
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        // Only API 29 and above read the active network's capabilities; older levels check the
        // active NetworkInfo instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                // A null context makes this cast throw; the catch then lets control fall through
                // to the final false.
                val connMgr = (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

                Log.d("networkinfo1", "NW info api 29 and above")
                val capabilities: NetworkCapabilities? = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
                return if (capabilities != null) {
                    // True when the active network has a cellular, ethernet, VPN or Wi-Fi
                    // transport. Only transports are checked, so a network without validated
                    // internet access still counts, while other transports such as Bluetooth do
                    // not.
                    val res = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)?: false
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?:false
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?:false
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                    Log.d("networkinfo1", "nw info res : $res")
                    res
                } else false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val connMgr = (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

                val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo
                return if (networkInfo != null && networkInfo.isConnected) {
                    true
                } else false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reached only after an exception was caught in either branch.
        return false
    }

    // On API 30 removable volumes are looked up through the StorageManager, otherwise /storage is scanned

    fun findExternalSdCard(context: Context?): File? {
        // The result is null when nothing matches, when context is null on API 30, when /storage
        // cannot be listed, or when anything throws.
        var file: File? = null
        return try {
            // Only API 30 exactly uses the StorageManager volume list, so the API N test inside
            // this branch always holds; every other level scans /storage.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                if (context != null) {
                    val mStorageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        var mVolumeList = ArrayList<StorageVolume>()
                        mVolumeList = mStorageManager.storageVolumes as ArrayList<StorageVolume>
                        for (i in mVolumeList.indices) {
                            if (!mVolumeList[i].isPrimary && mVolumeList[i].isRemovable) {
                                // The path is built from the volume uuid, and the exists() check
                                // drops volumes with no matching directory.
                                val storage_path = File("storage/${mVolumeList[i].uuid}")
                                if(storage_path.exists()) {
                                    try {
                                        Log.d(
                                            "storage1",
                                            "File exists : ${storage_path.absolutePath}"
                                        )
                                    }catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // The last existing removable volume is returned
                                    file = storage_path
                                }
                            }
                        }
                    }
                }
            }else {
                val rootLoc = File("/storage")
                if (rootLoc.exists()) {
                    // listFiles gives null when /storage cannot be read, and the method then
                    // returns null at once.
                    val list: Array<File> = rootLoc.listFiles() ?: return null
                    for (entry in list) {
                        if (entry.exists() && entry.isDirectory) {
                            try {
                                // The first directory reported as removable wins, unlike the API
                                // 30 branch where the last one wins. An exception for one entry
                                // skips only that entry.
                                if (Environment.isExternalStorageRemovable(entry)) {
                                    file = entry
                                    break
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The result is false when no removable storage is found or when any step throws.
     */
    fun hasRemovableStorage(context: Context?): Boolean {
        var file: File? = null
        var succes = false
        return try {
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                if (context != null) {
                    val mStorageManager =
                        context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        var mVolumeList = ArrayList<StorageVolume>()
                        mVolumeList = mStorageManager.storageVolumes as ArrayList<StorageVolume>
                        for (i in mVolumeList.indices) {
                            // On API 30 the first non-primary removable volume is enough; unlike
                            // findExternalSdCard, no directory existence is checked.
                            if (!mVolumeList[i].isPrimary && mVolumeList[i].isRemovable) {
                                Log.d("storage1", " volume info : ${mVolumeList[i].uuid}")
                                return true
                            }
                        }
                    }
                }
            } else {
                // On other levels, the directory found must be mounted, read-write or read-only,
                // and removable. A null result leaves succes false.
                file = (findExternalSdCard(context))
                if (file != null) {
                    if ((Environment.MEDIA_MOUNTED == Environment.getExternalStorageState(
                            file
                        ) || Environment.MEDIA_MOUNTED_READ_ONLY == Environment.getExternalStorageState(
                            file
                        )) && Environment.isExternalStorageRemovable(file)
                    ) {
                        succes = true
                    } else {
                        succes = false
                    }
                }
            }
            succes
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Uses binary units of 1024 and at most two decimals, with trailing zeros dropped. For
     * example, 1536 gives "1.5 KB", 2048 gives "2 KB" and 1,610,612,736 gives "1.5 GB". The
     * decimal separator follows the default locale.
     */
    fun formatFileSize(size: Long): String {
        val k: Long = 1024
        val m: Long = k * k
        val g: Long = m * k
        val t: Long = g * k
        val p: Long = t * k
        val e: Long = p * k
        // Zero shows as "-", the text the used-space methods return on failure. The size < k test
        // adds nothing, since zero is always below k.
        return if (size == 0L && size < k) {
            "-"
        } else if (size < k) {
            DecimalFormat("#.##").format(
                size.toDouble()
            ) + " byte"
        } else if (k <= size && size < m) {
            DecimalFormat("#.##").format(
                (size.toDouble() / k)
            ) + " KB"
        } else if (m <= size && size < g) {
            DecimalFormat("#.##").format(
                (size.toDouble() / m)
            ) + " MB"
        } else if (g <= size && size < t) {
            DecimalFormat("#.##").format(
                (size.toDouble() / g)
            ) + " GB"
        } else if (t <= size && size < p) {
            DecimalFormat("#.##").format(
                (size.toDouble() / t)
            ) + " TB"
        } else if (p <= size && size < e) {
            DecimalFormat("#.##").format(
                (size.toDouble() / p)
            ) + " PB"
        } else {
            "" + if (size >= e) DecimalFormat("#.##").format(
                (size.toDouble() / e)
            ) + " EB" else "???"
        }
    }

    fun formatDecimal(d: Double): String {
        // For example, 3.14159 gives "3.14" and 2.0 gives "2".
        return DecimalFormat("#.##").format(d)
    }

    fun getIntPreference(context: Context, key: String?): Int {
        val prefs = context.getSharedPreferences(
            "storage", Context.MODE_PRIVATE
        )
        // A missing key reads as 0.
        return prefs.getInt(key, 0)
    }

    @JvmStatic
    fun getStringPreference(context: Context, key: String?): String {
        var id = "NULL"
        val prefs = context.getSharedPreferences(
            "storage", Context.MODE_PRIVATE
        )
        try {
            // A missing key yields "NULL". A thrown exception, such as a value stored under
            // another type, is swallowed and also yields "NULL", so callers cannot tell these
            // cases from a stored "NULL".
            id = prefs.getString(key, "NULL")!!
        } catch (e: Exception) {
        }
        return id
    }

    @JvmStatic
    fun putIntPreference(context: Context, key: String?, value: Int) {
        try {
            val prefs = context.getSharedPreferences(
                "storage", Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putInt(key, value)
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so an immediate get already sees the value.
            editor.apply()
        } catch (ex: Exception) {
            Log.d("Exception Handled", "Handled")

        }
    }

    @JvmStatic
    fun putLongPreference(context: Context, key: String?, value: Long) {
        try {
            val prefs = context.getSharedPreferences(
                "storage", Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putLong(key, value)
            // As with the int version, a failure is only logged and the caller is not told.
            editor.apply()
        } catch (ex: Exception) {
            Log.d("Exception Handled", "Handled")

        }
    }

    @JvmStatic
    fun putStringPreference(context: Context, key: String?, value: String?) {
        try {
            val prefs = context.getSharedPreferences(
                "storage", Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            // A null value removes the key, so a later getStringPreference returns "NULL".
            editor.putString(key, value)
            editor.apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @Throws(IOException::class)
    @JvmStatic
    fun verifyPurchaseSignature(base64PublicKey: String?, signedData: String, signature: String): Boolean {
        // Null or empty input of any kind fails with false instead of throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
            return false
        }
        val key: PublicKey?
        val decodedKey: ByteArray
        try {
            decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            // The key must be base64 of an X.509-encoded RSA public key. A malformed key spec
            // becomes the IOException declared by @Throws, while missing RSA support is rethrown
            // unchecked.
            key = keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val msg = "Invalid key specification: $e"
            Log.w("IABUtil/Security", msg)
            throw IOException(msg)
        }
        val sig: ByteArray
        try {
            // A malformed base64 signature gives false rather than an exception.
            sig = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.w("IABUtil/Security", "Base64 decoding failed.")
            return false
        }
        return try {
            // Verifies SHA1withRSA over the UTF-8 bytes of signedData exactly as given, so any
            // change to that string, even whitespace, makes verify return false.
            val sha1For1 = Signature.getInstance("SHA1withRSA")
            sha1For1.initVerify(key)
            sha1For1.update(signedData.toByteArray(Charsets.UTF_8))
            if (!sha1For1.verify(sig)) {
                Log.w("IABUtil/Security", "Signature verification failed.")
                return false
            }
            true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            // An unusable key and signature processing errors both end in false, like a failed
            // verification.
            Log.w("IABUtil/Security", "Invalid key specification.")
            false
        } catch (e: SignatureException) {
            Log.w("IABUtil/Security", "Signature exception.")
            false
        }
    }
}
