/*
 * Acts as a dynamic-proxy handler for a protocol negotiation interface, answering calls by method
 * name, argument count and return type rather than through a compiled interface. It reports
 * support, records an unsupported signal, exposes the configured protocol list, and picks or
 * records the negotiated protocol in selectedProtocol. Any other method is invoked reflectively on
 * this handler itself.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AlpnProtocolHandler implements InvocationHandler {
    public String selectedProtocol;
    public boolean unsupported;
    public final ArrayList protocols;

    public AlpnProtocolHandler(ArrayList arrayList) {
        this.protocols = arrayList;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] objArr) throws IllegalAccessException,
            InvocationTargetException {
        String name = method.getName();
        Class<?> returnType = method.getReturnType();
        // A proxy passes null arguments to methods that take none; an empty array in their place
        // lets the length checks below work.
        if (objArr == null) {
            objArr = HttpUtil.EMPTY_ARRAY;
        }
        if (name.equals("supports") && Boolean.TYPE == returnType) {
            return Boolean.TRUE;
        }
        if (name.equals("unsupported") && Void.TYPE == returnType) {
            this.unsupported = true;
            return null;
        }
        ArrayList arrayList = this.protocols;
        if (name.equals("protocols") && objArr.length == 0) {
            return arrayList;
        }
        // Picks the first protocol in the peer's offered order that also appears in protocols. For
        // example, offered [h2, http/1.1] with protocols [http/1.1] yields http/1.1. When nothing
        // matches, it falls back to the first configured protocol.
        if ((name.equals("selectProtocol") || name.equals("select")) && String.class == returnType && objArr.length == 1 && (objArr[0] instanceof List)) {
            List list = (List) objArr[0];
            for (int i = 0; i < list.size(); i++) {
                String str = (String) list.get(i);
                if (arrayList.contains(str)) {
                    this.selectedProtocol = str;
                    return str;
                }
            }
            String str2 = (String) arrayList.get(0);
            this.selectedProtocol = str2;
            return str2;
        }
        if ((name.equals("protocolSelected") || name.equals("selected")) && objArr.length == 1) {
            this.selectedProtocol = (String) objArr[0];
            return null;
        }
        // Every other call is forwarded reflectively to this handler, so Object methods such as
        // toString or hashCode resolve against it.
        return method.invoke(this, objArr);
    }
}
