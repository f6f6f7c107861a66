/*
 * Process-wide holder of Glide RequestOptions, reached through a lazily created singleton. Each
 * getter builds its options on first use and uses the default header drawable for errors. The
 * first two getters return the same object afterwards, while the rounded getter caches only the
 * most recent parameter set.
 */
package app.image.glide;

import com.bumptech.glide.request.RequestOptions;
import com.evvirel.iplaymtg.R;

public class GlideOptions  {

    private static GlideOptions instance;

    public static GlideOptions getInstance(){
        if (instance==null){
            synchronized (GlideOptions.class){
                if (instance==null)instance=new GlideOptions();
            }
        }
        return instance;
    }
    private RequestOptions transformOptions;
    private RequestOptions cropOptions;
    private RequestOptions defaultOptions;
    private String roundedKey;
    public RequestOptions getCropOptions(){
        // Built once, so every later call returns this same instance with HeaderTransformation
        // applied.
        if (transformOptions==null) {
             transformOptions = new RequestOptions()
                    .error(R.drawable.ic_header_default)
                    .placeholder(R.drawable.ic_header_default)
                    .transform(new HeaderTransformation());
        }
        return transformOptions;
    }

    public RequestOptions getDefaultOptions(){
        if (cropOptions==null){
            cropOptions=new RequestOptions()
                    .error(R.drawable.ic_header_default)
                    .placeholder(R.drawable.ic_header_default);
        }
        return cropOptions;
    }

    public RequestOptions getRoundedOptions(int placeResId,int radius,boolean isTopLeft,boolean isTopRight,boolean isBottomLeft,boolean isBottomRight){
        // The key joins all six arguments; for example, resource 5, radius 8 and only top-left
        // give "5:8:true:false:false:false". A different key rebuilds and replaces the cached
        // options, so alternating between two styles rebuilds them on every call.
        String key=placeResId+":"+radius+":"+isTopLeft+":"+isTopRight+":"+isBottomLeft+":"+isBottomRight;
        if (defaultOptions==null||!key.equals(roundedKey)){
            roundedKey=key;
            defaultOptions=new RequestOptions()
                    .error(R.drawable.ic_header_default)
                    .placeholder(placeResId)
                    .transform(new RoundedCornersTransformation(radius).setCorners(isTopLeft,isTopRight,isBottomLeft,isBottomRight));
        }
        return defaultOptions;
    }
}
