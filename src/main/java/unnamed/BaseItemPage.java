package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A rule page: the method handlers for one system service, registered when the page is made.
 * The pages name their parts in several ways (title or service name, subtitle or label or
 * interface descriptor; rules, methods or items), all kept here.
 */
public class BaseItemPage extends ServiceWrapper {
    protected final Context mContext;
    protected final Context owner;

    public BaseItemPage(Context context) {
        super(context);
        this.mContext = context;
        this.owner = context;
        init();
    }

    protected void init() {
        registerMethods();
        registerRules();
        buildChildren();
    }

    protected void registerMethods() {
    }

    protected void registerRules() {
    }

    protected void buildChildren() {
    }

    protected void addMethod(String name, HookBase handler) {
        addHandler(name, handler);
    }

    protected void addRule(String name, HookBase handler) {
        addHandler(name, handler);
    }

    protected void addItem(String name, HookBase handler) {
        addHandler(name, handler);
    }

    public String getServiceName() {
        return getTitle();
    }

    public String getTitle() {
        return null;
    }

    public String getInterfaceDescriptor() {
        return getLabel();
    }

    public String getLabel() {
        return getSubtitle();
    }

    public String getSubtitle() {
        return null;
    }

    /** The binder of the service the page was handed. */
    public IBinder getBinder() {
        IInterface service = getBaseService();
        return service == null ? null : service.asBinder();
    }

    /** Takes the page's handlers off: calls go straight to the service. */
    public void unregister() {
        clearHandlers();
    }
}
