/*
 * Exercises two separate parts: a data reporter that sends reports and logs over HTTP to a local
 * RPC gateway, and the Binder stubs used to read device ids. Each test gets a fresh gateway in
 * setUp, and reporter() points at its URL, so the gateway must be running before reporter() is
 * called; tearDown stops it. The binder tests run with no server: a local Binder wrapper makes
 * each stub's asInterface build its proxy, whose calls come back into the stub's own methods.
 */
package com.ralrevel.aikan

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.bytedance.sdk.commonsdk.biz.proguard.datareport.DataReporterFactory
import com.bytedance.sdk.commonsdk.biz.proguard.deviceid.DeviceIdManager.DeviceIdManagerStub
import com.bytedance.sdk.commonsdk.biz.proguard.deviceid.DeviceIdService.DeviceIdServiceStub
import com.bytedance.sdk.commonsdk.biz.proguard.deviceid.DeviceidInterface.DeviceidInterfaceStub
import com.bytedance.sdk.commonsdk.biz.proguard.deviceid.DidAidlInterface.DidAidlInterfaceStub
import com.bytedance.sdk.commonsdk.biz.proguard.deviceid.MsaIdInterface.MsaIdInterfaceStub
import com.bytedance.sdk.commonsdk.biz.proguard.deviceid.OpenDeviceIdentifierService.OpenDeviceIdentifierServiceStub
import com.bytedance.sdk.commonsdk.biz.proguard.deviceid.OpenID.OpenIDStub
import com.bytedance.sdk.commonsdk.biz.proguard.tracker.Tracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.RpcGatewayServer
import java.net.InetAddress
import java.net.ServerSocket

/** The data report RPC (report, logCollect, tracker) against the gateway stand-in, and the device-id binder clients. */
@RunWith(RobolectricTestRunner::class)
class DataReportTest {

    /**
     * A new gateway per test, so counts such as reports() start from nothing.
     */
    private lateinit var gateway: RpcGatewayServer

    @Before
    fun setUp() {
        gateway = RpcGatewayServer.start()
    }

    @After
    fun tearDown() {
        gateway.stop()
    }

    /**
     * Builds a reporter on each call; only trackers are checked for being reused.
     */
    private fun reporter() = DataReporterFactory.getReporter(TestEnv.context, gateway.baseUrl())

    @Test
    fun reportReturnsTheGatewaysAnswerForAnAcceptedAndARefusedReport() {
        val accepted = reporter().report(DataReportRequest())
        assertTrue(accepted.success)
        // The gateway's result code is handed back as the reporter's result code.
        assertEquals("accepted:1", accepted.resultCode)

        gateway.refuseReports("RISK_REFUSED")
        val refused = reporter().report(DataReportRequest())
        assertFalse(refused.success)
        assertEquals("RISK_REFUSED", refused.resultCode)
        // The refused report is counted by the gateway along with the accepted one.
        assertEquals(2, gateway.reports().size)
    }

    @Test
    fun logCollectSaysWhetherTheGatewayTookTheLog() {
        assertTrue(reporter().logCollect("播放页崩溃"))
        assertEquals(listOf("播放页崩溃"), gateway.logs())

        gateway.refuseLogs(true)
        // A refused log yields false and is not added to the gateway's logs.
        assertFalse(reporter().logCollect("第二条日志"))
        // An empty log is not sent at all.
        gateway.refuseLogs(false)
        // The empty log yields false and the logs stay unchanged, as it is never sent.
        assertFalse(reporter().logCollect(""))
        assertEquals(listOf("播放页崩溃"), gateway.logs())
    }

    @Test
    fun getTrackerGivesOneTrackerPerKey() {
        val tracker: Tracker? = DataReporterFactory.getTracker(TestEnv.context, "report-key")
        assertNotNull(tracker)
        // A second call with the same key returns the very same tracker.
        assertSame(tracker, DataReporterFactory.getTracker(TestEnv.context, "report-key"))
    }

    @Test
    fun anUnreachableGatewayGivesAFailedResultNotAHang() {
        // Binding to port 0 takes a free port and use closes it at once, so nothing listens there
        // and the connection is refused.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val reporter = DataReporterFactory.getReporter(TestEnv.context, "http://127.0.0.1:$port/gateway")

        val started = System.currentTimeMillis()
        val result = reporter.report(DataReportRequest())
        // The failure must come back within ten seconds rather than block.
        assertTrue(System.currentTimeMillis() - started < 10_000)
        assertFalse(result.success)
        // The result code is the assert's message, so a failure prints it.
        assertTrue(result.resultCode, result.resultCode.startsWith("static data rpc upload error"))
        assertFalse(reporter.logCollect("日志"))
    }

    /** A binder that finds no local interface, as a remote service's binder does, and hands each transaction to [service]. */
    private class RemoteBinder(private val service: Binder) : Binder() {
        /**
         * No interface is attached to this binder, so asInterface on it builds a proxy; each
         * call's parcel goes through transact to the wrapped stub's onTransact.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
            service.transact(code, data, reply, flags)
    }

    @Test
    fun deviceIdProxiesSendTheirQueryThroughTheBinderTheyAreGiven() {
        val coolpad = object : DeviceIdManagerStub() {
            override fun queryDeviceId(input: String?) = "coolpad-id-for-$input"
        }
        val coolpadBinder = RemoteBinder(coolpad)
        val coolpadClient = DeviceIdManagerStub.asInterface(coolpadBinder)
        assertTrue(coolpadClient is DeviceIdManagerStub.DeviceIdManagerProxy)
        // The proxy keeps, and returns, the exact binder it was built on.
        assertSame(coolpadBinder, coolpadClient.asBinder())
        assertEquals("coolpad-id-for-com.ralrevel.aikan", coolpadClient.queryDeviceId("com.ralrevel.aikan"))

        val samsung = object : DeviceIdServiceStub() {
            override fun getId() = "samsung-oaid"
        }
        val samsungClient = DeviceIdServiceStub.asInterface(RemoteBinder(samsung))
        assertTrue(samsungClient is DeviceIdServiceStub.DeviceIdServiceProxy)
        assertEquals("samsung-oaid", samsungClient.id)

        val msa = object : MsaIdInterfaceStub() {
            override fun getId() = "msa-oaid"
        }
        val msaClient = MsaIdInterfaceStub.asInterface(RemoteBinder(msa))
        assertTrue(msaClient is MsaIdInterfaceStub.MsaIdInterfaceProxy)
        assertEquals("msa-oaid", msaClient.id)
    }

    @Test
    fun asInterfaceGivesTheLocalObjectInProcessAndAProxyOverOtherBinders() {
        val coolpad = object : DeviceIdManagerStub() {
            override fun queryDeviceId(input: String?) = "local"
        }
        val samsung = object : DeviceIdServiceStub() {
            override fun getId() = "local"
        }
        val msa = object : MsaIdInterfaceStub() {
            override fun getId() = "local"
        }
        // Given the stub itself, asInterface finds its attached interface and returns the same
        // object.
        assertSame(coolpad, DeviceIdManagerStub.asInterface(coolpad))
        assertSame(samsung, DeviceIdServiceStub.asInterface(samsung))
        assertSame(msa, MsaIdInterfaceStub.asInterface(msa))
        // A null binder gives a null interface.
        assertNull(DeviceIdManagerStub.asInterface(null))

        // The services that declare no query: the local object in-process, a proxy holding any other binder.
        val zui = object : DeviceidInterfaceStub() {}
        val asus = object : DidAidlInterfaceStub() {}
        val uodis = object : OpenDeviceIdentifierServiceStub() {}
        val heytap = object : OpenIDStub() {}
        assertSame(zui, DeviceidInterfaceStub.asInterface(zui))
        assertSame(asus, DidAidlInterfaceStub.asInterface(asus))
        assertSame(uodis, OpenDeviceIdentifierServiceStub.asInterface(uodis))
        assertSame(heytap, OpenIDStub.asInterface(heytap))
        // A plain Binder with no interface attached makes each asInterface build a proxy that
        // holds it.
        val other: IBinder = Binder()
        assertSame(other, (DeviceidInterfaceStub.asInterface(other) as DeviceidInterfaceStub.DeviceidInterfaceProxy).asBinder())
        assertSame(other, (DidAidlInterfaceStub.asInterface(other) as DidAidlInterfaceStub.DidAidlInterfaceProxy).asBinder())
        assertSame(other, (OpenDeviceIdentifierServiceStub.asInterface(other) as OpenDeviceIdentifierServiceStub.OpenDeviceIdentifierServiceProxy).asBinder())
        assertSame(other, (OpenIDStub.asInterface(other) as OpenIDStub.OpenIDProxy).asBinder())
    }
}
