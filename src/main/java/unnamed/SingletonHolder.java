package unnamed;

public class SingletonHolder {
    private static SingletonHolder instance;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static SingletonHolder getInstance() {
        if(instance == null) {
            instance = new SingletonHolder();
        }
        return instance;
    }

    public void start(){
    }

    public void stop(){
    }
}
