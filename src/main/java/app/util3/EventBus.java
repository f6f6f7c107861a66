/*
 * Routes posted event objects to subscribers by class, using one serialized PublishSubject read as
 * a buffered Flowable. The subscribe variants all forward to subscribe4. Callers may file each
 * returned Disposable under an owner key with addDisposable or its aliases, and later end all of
 * that owner's subscriptions with unregister or its aliases. Events posted before a subscription
 * exists never reach it.
 */
package app.util3;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.HashMap;

public class EventBus {
  /**
   * Created on the first addDisposable and null until then; unregister treats null as nothing to
   * dispose.
   */
  private HashMap<Object, CompositeDisposable> disposables;
  private static volatile EventBus instance;

  private final Subject<Object> subject;

  /**
   * Double-checked locking: volatile lets the inner null check see an instance built on another
   * thread. The constructor is public, so other buses can exist, and they do not share this one's
   * events.
   */
  public static EventBus getInstance() {
    if (instance == null) {
      synchronized (EventBus.class) {
        if (instance == null) {
          instance = new EventBus();
        }
      }
    }

    return instance;
  }

  public EventBus() {
    // toSerialized method made bus thread safe
    subject = PublishSubject.create().toSerialized();
  }

  /**
   * ofType passes events whose class is eventType or a subclass of it; BUFFER queues events a slow
   * subscriber has not taken yet instead of dropping them.
   */
  private <T> Flowable<T> eventsOfType(Class<T> eventType) {
    return subject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
  }

  public void addDisposable(Object source, Disposable disposable) {
    if (disposables == null) {
      disposables = new HashMap<>();
    }

    if (disposables.get(source) != null) {
      disposables.get(source).add(disposable);
    } else {
      CompositeDisposable compositeDisposable = new CompositeDisposable();
      compositeDisposable.add(disposable);
      disposables.put(source, compositeDisposable);
    }
  }

  /**
   * subscribeOn(io) only moves the act of subscribing; each event then hops to the Android main
   * thread, so onNext and onError run there.
   */
  public <T> Disposable subscribe4(
      Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
    return eventsOfType(eventType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onNext, onError);
  }

  public <T> Disposable subscribe(
      Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
    return subscribe4(eventType, onNext, onError);
  }

  public <T> Disposable doSubscribe(
      Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
    return subscribe4(eventType, onNext, onError);
  }

  public <T> Disposable subscribeWithErrorHandler(
      Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
    return subscribe4(eventType, onNext, onError);
  }

  public void addSubscription(Object source, Disposable disposable) {
    addDisposable(source, disposable);
  }

  public void removeDisposable(Object source) {
    unregister(source);
  }

  public void removeDisposables(Object source) {
    unregister(source);
  }

  public void unSubscribe(Object source) {
    unregister(source);
  }

  public void unsubscribe(Object source) {
    unregister(source);
  }

  public boolean hasObservers() {
    return subject.hasObservers();
  }

  public void post(Object event) {
    subject.onNext(event);
  }

  /**
   * The composite is removed after it is disposed because a disposed CompositeDisposable disposes
   * anything added to it later; removing it lets a later addDisposable for the same source start a
   * fresh group.
   */
  public void unregister(Object source) {
    if (disposables == null) {
      return;
    }

    if (!disposables.containsKey(source)) {
      return;
    }

    if (disposables.get(source) != null) {
      disposables.get(source).dispose();
    }

    disposables.remove(source);
  }

  public void register(Object source, Disposable disposable) {
    addDisposable(source, disposable);
  }
}
